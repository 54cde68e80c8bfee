/*
 * Draws a rounded track holding one tappable label per entry, with a highlight pill behind the
 * selected one. Each label is measured as text width plus side padding. From those widths the
 * track uses equal segments, stretched label widths, or raw label widths with horizontal
 * scrolling. Cumulative segment starts feed two animated floats that size and place the pill
 * through a custom layout. In scroll mode an effect scrolls the selected segment toward the
 * centre, and taps report a new index through onSelect with haptic feedback.
 */
package com.valrenix

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import kotlin.math.roundToInt

internal val TrackShape = SquirclePillShape()
internal val PillShape = SquirclePillShape()
/**
 * Used at 0.12 alpha on light surfaces and 0.24 on dark ones.
 */
internal val TRACK_FILL = Color(0xFF767680)
internal val DARK_PILL = Color(0xFF636366)
/**
 * Insets the segments from the track: horizontally through the first start and the row width, and
 * vertically as row padding.
 */
internal val TRACK_PADDING = 4.dp
/**
 * Added to both sides of each measured label, so a label's automatic width is text width plus
 * twice this.
 */
internal val LABEL_PADDING = 18.dp
internal val LABEL_VERTICAL_PADDING = 9.dp
internal val EDGE_FADE = 28.dp

/** Pill segmented control: segments sized to the track or their labels, springy highlight, edge fading when scrolling. */
@Composable
internal fun PillSegmentedControl(
    labels: ArrayList<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
) {
    // Returning early matters because autoWidths.max() below throws on an empty list.
    if (labels.isEmpty()) return
    val feedback = LocalHapticFeedback.current
    val density = LocalDensity.current
    val labelStyle = MaterialTheme.typography.labelMedium
    val textMeasurer = rememberTextMeasurer()
    // A surface luminance above 0.5 selects the light palette: white pill, black labels, fainter
    // track.
    val isLightSurface = MaterialTheme.colorScheme.surface.luminance() > 0.5f
    val trackBg = TRACK_FILL.copy(alpha = if (isLightSurface) .12f else .24f)
    val pillBg = if (isLightSurface) Color.White else DARK_PILL
    val labelColor = if (isLightSurface) Color.Black else Color.White
    // When true, the pill snaps instead of springing and centring jumps instead of animating.
    val reduceMotion = rememberReducedMotion()

    // An index outside the labels, such as -1, counts as no selection: the pill is hidden and no
    // centring runs.
    val selected = selectedIndex.takeIf { it in labels.indices }
    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .clip(TrackShape)
            .background(trackBg),
    ) {
        val paddingPx = with(density) { TRACK_PADDING.toPx() }
        val labelPaddingPx = with(density) { LABEL_PADDING.toPx() }
        val totalWidthPx = constraints.maxWidth.toFloat()
        val availablePx = totalWidthPx - paddingPx * 2
        // Text is re-measured only when the labels, style, measurer or density change; the padding
        // also depends on density, so it stays in step.
        val autoWidths = remember(labels, labelStyle, textMeasurer, density) {
            labels.map { label ->
                labelPaddingPx * 2 + textMeasurer.measure(label, labelStyle).size.width
            }
        }
        val autoTotal = autoWidths.sum()
        // For example, 300px available and widths 80, 60, 50 gives 80*3 = 240 ≤ 300, so each
        // segment gets 100px.
        val fitsEqual = autoWidths.max() * labels.size <= availablePx
        // This is checked first in the when below, so an overflowing set scrolls even if other
        // tests would pass.
        val shouldScroll = autoTotal > availablePx
        val segWidthsPx = when {
            shouldScroll -> autoWidths
            fitsEqual -> List(labels.size) { availablePx / labels.size }
            else -> {
                // For example, 300px available and widths 150, 60, 50: 450 > 300 rules out equal
                // widths, and the total of 260 fits, so each gets 40/3 ≈ 13.3px more, summing to
                // 300.
                val extra = (availablePx - autoTotal) / labels.size
                autoWidths.map { it + extra }
            }
        }
        // Cumulative starts, offset by the left padding that wraps the segments.
        val starts = segWidthsPx.runningFold(paddingPx) { acc, w -> acc + w }

        // Pill offset and width animate between segments. With no selection it
        // parks at 0 and is hidden (see `if (selected != null)` below).
        val spec: FiniteAnimationSpec<Float> =
            if (reduceMotion) SnapSpec() else spring(dampingRatio = 0.8f, stiffness = Spring.StiffnessMediumLow)
        // The first target is the start value, so an initial selection shows no animation. Going
        // from no selection to a segment grows the pill out from x = 0.
        val pillStart by animateFloatAsState(if (selected != null) starts[selected] else 0f, spec, label = "segmentStart")
        val pillWidth by animateFloatAsState(if (selected != null) segWidthsPx[selected] else 0f, spec, label = "segmentWidth")

        val scrollState = rememberScrollState()
        // A plain array in remember acts as a flag that persists across recompositions without
        // causing one. Only the first centring jumps rather than animates.
        val isFirstCenter = remember { booleanArrayOf(true) }
        LaunchedEffect(selected, autoWidths, totalWidthPx) {
            if (!shouldScroll || selected == null) return@LaunchedEffect
            // Suspends until the scrolling row has been measured and has a positive scroll range,
            // so the clamp below uses the real range.
            val maxScroll = snapshotFlow { scrollState.maxValue }.first { it > 0 }
            val center = starts[selected] + segWidthsPx[selected] / 2f
            // For example, a segment centred at 400px in a 300px track targets 250, then clamps to
            // 0..maxScroll.
            val target = (center - totalWidthPx / 2f).roundToInt().coerceIn(0, maxScroll)
            if (isFirstCenter[0] || reduceMotion) {
                scrollState.scrollBy((target - scrollState.value).toFloat())
            } else {
                // The in-flight scroll animation is cancelled when this
                // LaunchedEffect is re-keyed by the next selection.
                scrollState.animateScrollBy(
                    (target - scrollState.value).toFloat(),
                    SpringSpec(),
                )
            }
            // Reached only after a scroll finishes; later selections animate unless reduced motion
            // is on.
            isFirstCenter[0] = false
        }

        // Each edge fades in with the distance scrolled away from that end.
        val edgeFadePx = with(density) { EDGE_FADE.toPx() }

        // Content row width: when scrolling, label stages plus the left/right padding.
        // When labels fit, the full track width.
        val rowWidthPx = if (shouldScroll) autoTotal + paddingPx * 2 else totalWidthPx
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (!shouldScroll) Modifier else Modifier
                        .fadingEdges(
                            EDGE_FADE,
                            { scrollState.value / edgeFadePx },
                            { (scrollState.maxValue - scrollState.value) / edgeFadePx },
                        )
                        .horizontalScroll(scrollState),
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Segments and the pill are placed by absolute x offsets inside this fixed-width row
            // rather than by a Row.
            Box(
                modifier = Modifier
                    .width(with(density) { rowWidthPx.toDp() })
                    .padding(vertical = TRACK_PADDING),
                contentAlignment = Alignment.TopStart,
            ) {
                // The highlight only exists while a segment is selected — before
                // any selection (and after a clear) the track shows no pill.
                if (selected != null) {
                    // matchParentSize gives the pill the row's height without adding to it, so it
                    // spans the label height.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .layout { measurable, constraints ->
                                val width = pillWidth.roundToInt()
                                // Forcing min and max to the rounded animated width makes the pill
                                // resize on each animation frame.
                                val placeable = measurable.measure(
                                    constraints.copy(minWidth = width, maxWidth = width),
                                )
                                // The layout keeps the row's full (fixed) width: a narrower one
                                // would be centred in it, shifting the pill off its segment.
                                layout(constraints.maxWidth, placeable.height) {
                                    // Offsetting by the animated start moves the pill within the
                                    // row's fixed width.
                                    placeable.place(pillStart.roundToInt(), 0)
                                }
                            }
                            .clip(PillShape)
                            .background(pillBg),
                    )
                }

                labels.forEachIndexed { index, label ->
                    val startPx = starts[index]
                    val segWidthDp = with(density) { segWidthsPx[index].toDp() }
                    // The lambda is rebuilt only when its index, the selection, feedback or
                    // callback change.
                    val onTap = remember(index, selected, feedback, onSelect) {
                        {
                            // A tap on the already selected segment gives no haptic and no
                            // callback.
                            if (index != selected) {
                                feedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                onSelect(index)
                            }
                        }
                    }
                    Box(
                        modifier = Modifier
                            .layout { measurable, constraints ->
                                val placeable = measurable.measure(constraints)
                                // The reported size is the segment's own, but placement shifts it
                                // to its start. The parent box lays out every segment at x = 0, so
                                // this offset alone decides where each segment sits.
                                layout(placeable.width, placeable.height) {
                                    placeable.place(startPx.roundToInt(), 0)
                                }
                            }
                            .width(segWidthDp)
                            .clickable(
                                interactionSource = null,
                                indication = null,
                                enabled = enabled,
                                onClick = onTap,
                            )
                            .padding(vertical = LABEL_VERTICAL_PADDING),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Single-line, non-wrapping text keeps each label as wide as measured, so
                        // it fits inside its segment width.
                        Text(label, color = labelColor, softWrap = false, maxLines = 1, style = labelStyle)
                    }
                }
            }
        }
    }
}
