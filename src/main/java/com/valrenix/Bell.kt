/*
 * Composables for a captions UI: a gradient preview card, a selectable row for a caption-choice
 * sheet, a transient status pill, and the caption text renderer. CaptionText turns caption lines
 * into one annotated string, captures the fill text's layout and uses it to draw a plate behind
 * each rendered line. An optional stroked outline copy is drawn under the fill. CaptionStatus
 * picks a single message from the caption state, and a new error hides itself after four seconds.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.harshguruji.yt.R
import kotlinx.coroutines.delay

// A 16:7 gradient card that previews how captions will look over a video.
@Composable
fun CaptionPreview() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 7f)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF2B2350),
                        Color(0xFF7B3F6E),
                        Color(0xFFE07A5F),
                        Color(0xFF1D1A2C)
                    )
                )
            )
    ) {
        // BoxWithConstraints exposes the card's measured width as maxWidth, so the sample can size
        // itself to the card.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            CaptionPreviewSample(maxWidth)
        }
    }
}

// Two sample lines in the chosen look at the bottom of the preview card, at most 92 % of its
// width; the font scales with caption size and look scale (HeaderLambda kind 3 is its compiled body).
@Composable
private fun BoxWithConstraintsScope.CaptionPreviewSample(width: Dp) {
    val look = rememberCaptionLook()
    Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 12.dp).widthIn(max = width * 0.92f)) {
        val lines = listOf(
            CaptionLine(stringResource(R.string.captions_sample_line_1), false),
            CaptionLine(stringResource(R.string.captions_sample_line_2), false),
        )
        CaptionText(lines, look, (CaptionSettings.size * 15f * look.scale).dp)
    }
}

@Composable
fun CaptionSheetRow(
    label: String,
    detail: String?,
    selected: Boolean,
    onClick: () -> Unit
) {
    val colors = MaterialTheme.colorScheme
    // Clip comes before background so the selected fill is pill-shaped; when unselected the fill
    // is fully transparent.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .pressable(pressedScale = 0.97f, onClick = onClick)
            .clip(CircleShape)
            .background(if (selected) colors.primary else colors.primary.copy(alpha = 0f))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = if (selected) colors.onPrimary else colors.onSurface,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1
        )
        // The detail is weighted, so it takes the remaining width and ellipsizes only when the
        // label leaves too little room; without a detail the spacer below takes what is left.
        if (detail != null) {
            Text(
                text = " \u00b7 $detail",
                modifier = Modifier.weight(1f),
                color = if (selected) colors.onPrimary.copy(alpha = 0.8f) else colors.onSurfaceVariant,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        if (detail == null) Spacer(Modifier.weight(1f))
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = stringResource(R.string.captions_selected),
                modifier = Modifier.size(20.dp),
                tint = colors.onPrimary
            )
        }
    }
}

@Composable
fun CaptionStatus(state: CaptionsState, choice: CaptionChoice, fontSize: Dp) {
    val error = state.error
    // Keyed on error, so each new non-null error starts visible again even if an earlier one had
    // been hidden.
    var showError by remember(error) { mutableStateOf(error != null) }
    // Restarts whenever error changes, cancelling any pending hide, so the newest error always
    // gets the full four seconds.
    LaunchedEffect(error) {
        if (error != null) {
            delay(4_000)
            showError = false
        }
    }

    // Precedence is error, then language download, then translation in progress. An error that has
    // timed out yields no message rather than falling through to the other cases.
    val message = when {
        error != null -> if (showError) error else null
        // No translation target means there is no download or translation progress to report.
        choice.translateTo == null -> null
        CaptionTranslator.downloading.isNotEmpty() ->
            stringResource(R.string.captions_downloading_language, choice.label)
        state.loading -> stringResource(R.string.captions_translating_into, choice.label)
        else -> null
    }
    // Renders nothing at all when there is no message.
    if (message == null) return

    Text(
        text = message,
        modifier = Modifier
            .clip(CircleShape)
            .background(Color(0xFF120F1A).copy(alpha = 0.72f))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = Color.White,
        fontSize = with(LocalDensity.current) { (fontSize * 0.78f).toSp() },
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun CaptionText(lines: List<CaptionLine>, look: CaptionLook, fontSize: Dp) {
    val density = LocalDensity.current
    val style = TextStyle(
        color = look.ink,
        fontSize = with(density) { fontSize.toSp() },
        fontWeight = look.weight,
        fontFamily = look.family,
        shadow = look.shadow,
        textAlign = TextAlign.Center,
        lineHeight = 1.3.em
    )

    // Sound cues ("[music]") are set in italics, one caption line per text line.
    val text = remember(lines) {
        // Rebuilt only when lines changes. Lines are joined by newlines with no trailing one, and
        // an empty list gives empty text.
        buildAnnotatedString {
            lines.forEachIndexed { index, line ->
                if (index > 0) append('\n')
                if (line.sound) {
                    withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(line.text) }
                } else {
                    append(line.text)
                }
            }
        }
    }

    // Set by the fill Text's onTextLayout. It is null until the first layout, so no plates are
    // drawn on that frame.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    val px = with(density) { fontSize.toPx() }

    // The horizontal padding matches the inset added to each plate, so plates that reach left of
    // the text stay inside the Box.
    Box(
        modifier = Modifier
            .padding(horizontal = look.pad * fontSize)
            .drawBehind {
                // Text sits at the Box's top-left, so its line coordinates can be used directly as
                // drawing coordinates here.
                val result = layout ?: return@drawBehind
                val plate = look.plate ?: return@drawBehind
                fun round(radius: Float, rounded: Boolean) =
                    if (rounded) CornerRadius(radius) else CornerRadius.Zero
                // Each plate extends pad times the font size beyond the line on both sides. For
                // example, pad 0.3 with px 40 gives an inset of 12 px and a width of the line plus
                // 24.
                val inset = look.pad * px
                // A line with no width gets no plate.
                val plates = ArrayList<Rect>()
                for (line in 0 until result.lineCount) {
                    val left = result.getLineLeft(line)
                    val right = result.getLineRight(line)
                    val top = result.getLineTop(line)
                    // Line top and bottom come from the 1.3em line height, so plates on
                    // consecutive lines meet without a gap.
                    val bottom = result.getLineBottom(line)
                    if (right > left) plates += Rect(left - inset, top, right + inset, bottom)
                }
                // The plates make one outline: a corner is rounded only where its line sticks out
                // past the neighbouring plate by more than half a pixel (neighbours taken from the
                // plates, so lines on either side of an empty one count as adjacent), and each
                // plate but the last reaches a pixel lower so stacked plates leave no seam. All go
                // into one path, filled once, so the overlaps are covered once.
                val radius = look.corner * px
                val outline = Path()
                plates.forEachIndexed { index, rect ->
                    val previous = plates.getOrNull(index - 1)
                    val next = plates.getOrNull(index + 1)
                    outline.addRoundRect(
                        RoundRect(
                            rect.left, rect.top, rect.right, if (next != null) rect.bottom + 1f else rect.bottom,
                            round(radius, previous == null || rect.left < previous.left - 0.5f),
                            round(radius, previous == null || rect.right > previous.right + 0.5f),
                            round(radius, next == null || rect.right > next.right + 0.5f),
                            round(radius, next == null || rect.left < next.left - 0.5f),
                        )
                    )
                }
                drawPath(outline, plate)
            }
    ) {
        // The outline is a stroked copy drawn underneath the filled text.
        val outline = look.outline
        // Drawn first, so the Box stacks it beneath the fill. With the same text and style the
        // glyphs line up. The stroke is 0.16 of the font size (40 px gives 6.4 px), and the shadow
        // is dropped so it is drawn only once, by the fill.
        if (outline != null) {
            Text(
                text = text,
                style = style.copy(
                    color = outline,
                    shadow = null,
                    drawStyle = Stroke(width = px * 0.16f, join = StrokeJoin.Round)
                )
            )
        }
        // Only this copy reports its layout, and the plates use it.
        Text(
            text = text,
            onTextLayout = { layout = it },
            style = style
        )
    }
}
