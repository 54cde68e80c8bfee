package com.valrenix

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * A "LIVE" chip. Bright while [live], dimmed otherwise; tapping runs [onClick] when [enabled].
 */
@Composable
fun LiveChip(live: Boolean, enabled: Boolean = true, onClick: () -> Unit) {
    Text(
        text = stringResource(R.string.player_live),
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xE6CC0000), RectangleShape)
            .pressable(enabled, onClick = onClick)
            .padding(horizontal = 7.dp, vertical = 2.dp),
        color = Color.White.copy(alpha = if (live) 1f else 0.55f),
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * The centered play/pause control on a [bg] background, showing a spinner while [loading].
 *
 * Morphing: while playing it animates from a fully-round circle to a rounded square
 * (corner = 0.33×size); while paused it sits as the circle. The glyph swaps immediately while
 * the shape eases over with a springy over-shoot (no animation with reduced motion).
 */
@Composable
fun MorphPlayButton(
    playing: Boolean,
    loading: Boolean,
    size: Dp,
    bg: Color,
    fg: Color,
    filled: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val reduce = rememberReducedMotion()
    val half = size / 2f
    // Playing: rounded square (corner 0.33×size); paused: full circle.
    val target = if (playing) size * 0.33f else half
    // tween(0) makes the corner jump straight to its target.
    val cornerDp by animateDpAsState(
        targetValue = target,
        animationSpec = if (reduce) {
            tween(0)
        } else {
            // Damping below 1 lets the corner overshoot before settling. For size 64dp, the target
            // is 21.12dp while playing and 32dp while paused.
            spring(dampingRatio = 0.6f, stiffness = 500f)
        },
        label = "playShape",
    )
    Box(
        modifier = Modifier
            .size(size)
            .pressable(true, onClick = onClick)
            .clip(RoundedCornerShape(cornerDp))
            .then(modifier)
            .background(bg, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the spinner replaces the glyph entirely.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(size * 0.42f),
                color = fg,
                strokeWidth = 3.dp,
            )
        } else {
            Icon(
                imageVector = if (playing) {
                    if (filled) SfIcons.PauseFill else SfIcons.Pause
                } else {
                    if (filled) SfIcons.PlayFill else SfIcons.Play
                },
                contentDescription = if (playing) "Pause" else "Play",
                modifier = Modifier.size(size * 0.46f),
                tint = fg,
            )
        }
    }
}

/**
 * Used both for the right-aligned offset and for the width itself, so changing it keeps the right
 * edge on the anchor.
 */
private val DropWidth = 220.dp

/** Height of one dropdown row (6dp padding + text + 6dp). */
private val DropRowHeight = 34.dp

/** Height of the section header at the top of a drop. */
private val DropHeaderHeight = 26.dp

/** Bottom inset kept free below a drop. */
private val DropBottomReserve = 8.dp

/**
 * Shared scaffold for the bottom-bar drops. While [visible], a full-screen layer dismisses the
 * drop on any tap outside its body.
 *
 * The drop opens just below [anchor], the tapped button's rect in the overlay, and grows to fit
 * its rows but never past [panelSize] (then it scrolls). [content] gets a coroutine scope tied
 * to the drop.
 */
@Composable
fun OverlayDrop(
    visible: Boolean,
    fraction: Float,
    anchor: Rect,
    panelSize: Float,
    header: String,
    selectedIndex: () -> Int,
    onDismiss: () -> Unit,
    onHeaderClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.(CoroutineScope) -> Unit,
) {
    // Without rememberUpdatedState, pointerInput(Unit) would never restart and would keep calling
    // the first onDismiss; this way it always calls the latest one.
    val latestDismiss = rememberUpdatedState(onDismiss)
    // This layer is emitted before the drop, so the drop is drawn above it and only taps outside
    // the drop's body reach it.
    if (visible) {
        Box(Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                detectTapGestures { latestDismiss.value() }
            })
    }
    with(LocalDensity.current) {
        val gap = 8.dp.toPx()
        val width = DropWidth.toPx()
        // Space left under the drop, in dp. Example at density 2: panelSize 2000px, anchor.bottom
        // 400px and gap 16px give 1584px, which is 792dp, minus 8dp leaves 784dp.
        val bottomLimit = (panelSize - anchor.bottom - gap).toDp() - DropBottomReserve
        val scope = rememberCoroutineScope()
        val scrollState = rememberScrollState()
        // Bring the selected row into view when the drop opens.
        LaunchedEffect(Unit) {
            // Runs once when the drop enters composition. Selected index 3 scrolls by 3 × 34dp =
            // 102dp.
            scrollState.scrollTo((DropRowHeight * selectedIndex()).roundToPx())
        }
        Column(
            Modifier
                // Right-aligned to the anchor, just below it.
                .offset {
                    // With anchor.right = 500px and width = 440px, x is 60px. x goes negative when
                    // the anchor sits closer to the left edge than DropWidth.
                    IntOffset(
                        x = (anchor.right - width).roundToInt(),
                        y = (anchor.bottom + gap).roundToInt(),
                    )
                }
                .width(DropWidth)
                // Grow to fit, but never past the panel edge (then it scrolls); at least two rows and the header.
                .heightIn(max = bottomLimit.coerceAtLeast(DropRowHeight * 2 + DropHeaderHeight))
                // Fade in and slide down from the anchor as [fraction] reaches 1.
                .graphicsLayer {
                    alpha = fraction
                    // At fraction 0 the drop is transparent and one anchor height above its
                    // resting place. At fraction 1 it is opaque and in place.
                    translationY = (fraction - 1f) * anchor.height
                }
                .background(Color(0xFF121216).copy(alpha = 0.72f), RectangleShape)
                .verticalScroll(scrollState)
                .padding(6.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = header,
                modifier = Modifier
                    .height(DropHeaderHeight)
                    // A header with a click action toggles the drop's whole choice.
                    .then(if (onHeaderClick != null) Modifier.pressable(onClick = onHeaderClick) else Modifier)
                    .padding(start = 12.dp, top = 6.dp),
                color = Color.White.copy(alpha = 0.55f),
                fontSize = 10.5.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 0.6.sp,
                maxLines = 1,
            )
            // Rows follow the header inside the scrolling column. The scope outlives single
            // recompositions of the drop.
            content(scope)
        }
    }
}
