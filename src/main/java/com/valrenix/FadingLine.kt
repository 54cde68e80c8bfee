package com.valrenix

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/** Width of the faded edge. */
val LineFade = 36.dp

/** Fade progress that keeps an edge fully faded. */
val FullFade: () -> Float = { 1f }

/** Fade progress that leaves an edge unfaded. */
val NoFade: () -> Float = { 0f }

/**
 * Fades the start and end edges over [width], each as far as its progress (0 to 1) says; right to
 * left the start is the right edge.
 */
fun Modifier.fadingEdges(width: androidx.compose.ui.unit.Dp, start: () -> Float, end: () -> Float): Modifier =
    graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithCache {
            // Each gradient is opaque at its border, so under DstOut the content is erased there.
            val fade = width.toPx()
            val left = Brush.horizontalGradient(listOf(Color.Black, Color.Transparent), 0f, fade) as LinearGradient
            val right = Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), size.width - fade, size.width) as LinearGradient
            onDrawWithContent(FadingEdgesLambda0(layoutDirection == LayoutDirection.Ltr, start, end, left, fade, right))
        }

/**
 * Single-line text that is clipped and, once it overflows, fades its end edge.
 */
@Composable
fun FadingLine(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // This is set from onTextLayout, so the fade applies only from the composition after a layout
    // reports overflow.
    val overflow = remember { mutableStateOf(false) }
    val fade = if (overflow.value) {
        Modifier.fadingEdges(LineFade, NoFade, FullFade)
    } else {
        Modifier
    }
    Text(
        text = text,
        modifier = modifier.then(fade),
        color = color,
        style = style,
        maxLines = 1,
        softWrap = false,
        overflow = TextOverflow.Clip,
        onTextLayout = { result -> overflow.value = result.hasVisualOverflow },
    )
}

/**
 * Text of up to [maxLines] lines that is clipped and, once it overflows, fades
 * the end of its last line.
 */
@Composable
fun FadingTitle(
    text: String,
    style: TextStyle,
    color: Color = LocalContentColor.current,
    maxLines: Int = 2,
    modifier: Modifier = Modifier,
) {
    val overflow = remember { mutableStateOf(false) }
    // These hold the last line's top and bottom in pixels, rewritten on every text layout.
    val lineTop = remember { mutableFloatStateOf(0f) }
    val lineBottom = remember { mutableFloatStateOf(0f) }
    // Whether the last line runs right to left, so its end (and the fade) is on the left.
    val lineRtl = remember { mutableStateOf(false) }
    val fade = if (overflow.value) {
        // The state is read inside lambdas, so the reads happen while drawing rather than when the
        // cache is built.
        val top = { lineTop.floatValue }
        val bottom = { lineBottom.floatValue }
        Modifier
            // Offscreen so the erasing gradient only affects this text.
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithCache {
                // The gradient runs from transparent to black over the last edge pixels. Under
                // DstOut the text is fully erased at the right border and untouched where the edge
                // starts.
                val edge = LineFade.toPx()
                val gradient = Brush.horizontalGradient(
                    listOf(Color.Transparent, Color.Black),
                    startX = size.width - edge,
                    endX = size.width,
                ) as LinearGradient
                onDrawWithContent(FadingEdgesLambda3(top, bottom, gradient, edge) { lineRtl.value })
            }
    } else {
        Modifier
    }
    // The last line is lineCount - 1, so only the final visible line gets faded.
    Text(
        text = text,
        modifier = modifier.then(fade),
        color = color,
        style = style,
        maxLines = maxLines,
        overflow = TextOverflow.Clip,
        onTextLayout = { result ->
            overflow.value = result.hasVisualOverflow
            val last = result.lineCount - 1
            lineTop.floatValue = result.getLineTop(last)
            lineBottom.floatValue = result.getLineBottom(last)
            lineRtl.value = result.getParagraphDirection(result.getLineStart(last)) == ResolvedTextDirection.Rtl
        },
    )
}
