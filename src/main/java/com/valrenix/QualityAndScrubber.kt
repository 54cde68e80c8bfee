/*
 * Builds Compose controls: a round tappable tile, a quality dropdown and a quality bottom sheet,
 * both driven by `PlayerState.details`, and a seek bar. Both quality pickers draw nothing while
 * `state.details` is null. The seek bar keeps a local fraction that replaces `positionMs` from
 * press to release. It reports the gesture through `onDragStart`, `onSeek` and `onDragEnd`. It
 * then paints the track per chapter, with the segment layer and the knob on top.
 */
package com.valrenix

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import kotlin.coroutines.cancellation.CancellationException

/**
 * Renders a tile of size `tile`, clipped to a circle. With `pill` set, the background becomes
 * `colorScheme.primary` and `content` receives `onPrimary`. Otherwise it uses `color` and
 * `onSurface`, so content can tint itself to match the background.
 */
@Composable
fun OverlayTile(
    a11y: String, enabled: Boolean, tile: Dp, pill: Boolean = false,
    color: Color = MaterialTheme.colorScheme.surfaceVariant,
    modifier: Modifier = Modifier, onClick: () -> Unit, content: @Composable (Color) -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    val view = LocalView.current
    // The background comes after `clip(CircleShape)`, so the rectangular fill is cut to the
    // circle. The press area is sized by `size(tile)`, which comes before the clip.
    Box(
        modifier = modifier.squishOn(pill).size(tile).pressable(enabled, onClick = { click(view, onClick) })
            .clip(CircleShape)
            .background(if (pill) cs.primary else color, RectangleShape)
            .semantics { contentDescription = a11y },
        contentAlignment = Alignment.Center,
    ) { content(if (pill) cs.onPrimary else cs.onSurface) }
}

/**
 * Draws nothing when `details` is null, when `dropShown(expanded)` is not above zero, or while
 * `anchor` still equals `Rect.Zero`. The rows are passed as the body of `OverlayDrop`.
 */
@Composable
fun BoxScope.QualityDrop(
    state: PlayerState, expanded: Boolean, anchor: Rect, offset: Float,
    onDismiss: () -> Unit,
) {
    val details = state.details ?: return
    val shown = dropShown(expanded)
    if (shown <= 0f || anchor == Rect.Zero) return
    // The row click lambdas are built once per composition of the drop. Reading the callback
    // through this state calls the latest `onDismiss`.
    val onDismissState = rememberUpdatedState(onDismiss)
    // The available qualities followed by a trailing null entry.
    val options = remember(details) { details.qualities + listOf(null) }
    // Unkeyed, so it keeps its first value across recompositions. It is changed only by row
    // clicks.
    val selected = remember { mutableStateOf(height) }
    // Passes `OverlayDrop` the position of the selected value in `options`. The trailing null
    // (Auto) gives the last index, and a value not in the list gives -1.
    OverlayDrop(
        expanded, shown, anchor, offset, stringResource(R.string.video_drop_quality),
        { options.indexOf(selected.value) }, onDismiss,
    ) {
        // A click stores the choice, calls `state.setQuality` only when it differs from `height`,
        // then dismisses. A null `clarity` is the Auto row, labelled "Auto" with the current
        // `details.clarity` beneath.
        options.forEachIndexed { i, clarity ->
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = 64.dp).squishOn(LocalView.current).pressable(expanded)
                    { selected.value = clarity; if (clarity != height) state.setQuality(clarity); onDismissState.value() }
                    .semantics { contentDescription = clarity?.let { "${qualityLabel(it)}p" }
                        ?: "Auto, ${qualityLabel(details.clarity)}" }
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        clarity?.let { "${qualityLabel(it)}p" } ?: "Auto",
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        clarity?.let { qualityName(it) } ?: "Current: ${qualityLabel(details.clarity)}",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The check mark follows the local `selected` value, not `details.clarity`.
                if (clarity == selected.value) {
                    Icon(Icons.Rounded.Check, stringResource(R.string.video_selected), tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.size(20.dp))
                }
            }
            // Dividers go only between rows, so none follows the Auto row.
            if (i < options.lastIndex) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant, thickness = 1.dp,
                    modifier = Modifier.padding(horizontal = 28.dp))
            }
        }
    }
}

/** Bottom sheet listing the available qualities. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QualitySheet(state: PlayerState, onDismiss: () -> Unit) {
    val cs = MaterialTheme.colorScheme
    val details = state.details ?: return
    val current = height
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = cs.surfaceContainerLow,
    ) {
        // Caps the sheet at 72% of the screen height and scrolls beyond that. For example, an 800
        // dp screen gives a 576 dp maximum.
        Column(
            modifier = Modifier.fillMaxWidth().heightIn(max = LocalConfiguration.current.screenHeightDp.dp * 0.72f)
                .verticalScroll(androidx.compose.foundation.rememberScrollState())
                .padding(horizontal = 22.dp).padding(bottom = 34.dp),
        ) {
            Text(stringResource(R.string.video_quality_title), style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.SemiBold, color = cs.onSurface)
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.video_quality_note), style = MaterialTheme.typography.bodySmall,
                color = cs.onSurfaceVariant)
            Spacer(Modifier.height(12.dp))
            val view = LocalView.current
            // Lists only `details.qualities`, with no Auto row. Each click builds an action from
            // `QualityOrSortAction` and invokes it immediately.
            details.qualities.forEach { clarity ->
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).squishOn(view).pressable(true)
                        { QualityOrSortAction(0, state, clarity, onDismiss, null, null, 0)() }
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("${qualityLabel(clarity)}p", style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold, color = cs.onSurface, modifier = Modifier.width(78.dp))
                    Column(Modifier.weight(1f)) {
                        Text(qualityName(clarity), color = cs.onSurface)
                        // The "Playing" line appears only on the row equal to `height`, read once
                        // when the sheet composes.
                        if (clarity == current) {
                            Text("Playing ${qualityLabel(details.clarity)}p", style = MaterialTheme.typography.labelSmall,
                                color = cs.primary)
                        }
                    }
                    Icon(Icons.Rounded.OpenInNew, null, tint = cs.primary, modifier = Modifier.size(20.dp))
                }
            }
        }
    }
}

/**
 * Seek bar whose touch area is `touchHeight` tall, with a thinner track centred in it. The pointer
 * handler writes `op` during a gesture. The draw pass reads `frac`, which prefers `op`, so the bar
 * and knob follow the finger before the player reports a new position.
 */
@Composable
fun Scrubber(
    chapters: List<Chapter>,

    positionMs: Long,
    bufferedMs: Long,
    durationMs: Long,
    enabled: Boolean,

    onSeek: (Long) -> Unit,
    onDragStart: (Long) -> Unit,
    onDragEnd: (Long) -> Unit,

    modifier: Modifier,

    active: Boolean,
    seekWhileDragging: Boolean,
    compact: Boolean,
    chapterGapPx: Float,
    tapToSeek: Boolean,

    unplayedColor: Color = Color.White.copy(alpha = 0.3f),
    bufferedColor: Color = Color.White.copy(alpha = 0.5f),
    playedColor: Color = Color.White,

    trackHeight: Dp,
    touchHeight: Dp,
    knobSize: Dp,
    knobDragSize: Dp,
    segments: List<SponsorBlock.Segment> = emptyList(),
) {
    // local skim fraction; null = no optimistic preview
    val op = remember { mutableStateOf<Float?>(null) }

    // WHY: the pointer handler outlives recompositions; read the latest position through state
    val posR = rememberUpdatedState(positionMs)

    // Clamped to at least 1 ms, so a zero or negative duration cannot divide by zero. For example,
    // a duration of 0 with position 5000 gives 5000 / 1 clamped to 1.
    val dur = durationMs.coerceAtLeast(1L)

    // While a gesture is active `op` wins. Otherwise the position is clamped into [0, 1], so
    // positions beyond the duration show a full bar.
    val frac = op.value ?: (positionMs / dur.toFloat()).coerceIn(0f, 1f)
    val bufferedFrac = (bufferedMs / dur.toFloat()).coerceIn(0f, 1f)

    val dragging = op.value != null
    // The played colour turns red either while the caller marks the bar active or while the user
    // is dragging.
    val hot = active || dragging
    val playedTint by animateColorAsState(
        if (hot) ScrubberActiveRed else playedColor,
        tween(durationMillis = 160, easing = Motion.Emphasized),
        label = "scrubPlayed",
    )
    val knob by animateDpAsState(if (dragging) knobDragSize else knobSize, label = "knob")
    val showKnob = !compact
    // Compact mode forces a 2 dp track and hides the knob.
    val barHeight = if (compact) 2.dp else trackHeight
    // The SponsorBlock segments in their colours over the track (ScrubberCanvas, its own layers
    // under them left clear: the chapters below draw the track).
    val segmentLayer = ScrubberCanvas(
        barHeight, false, 0.dp, false, Color.Transparent, Color.Transparent, 0f, 0f, segments, false,
        rememberUpdatedState(Color.Transparent), dur, rememberUpdatedState(0.dp),
    )

    Canvas(
        modifier.fillMaxWidth().height(touchHeight)
            .pointerInput(enabled, durationMs, seekWhileDragging, tapToSeek, compact, trackHeight) {
                // The handler restarts whenever a listed key changes, which keeps the captured
                // `dur` current. When disabled, it installs no gesture handling at all.
                if (!enabled) return@pointerInput
                awaitEachGesture {
                    // Maps x to a fraction of the width. For example, x = 250 on a 1000 px bar is
                    // 0.25, and points outside the bar clamp to 0 or 1.
                    fun fracAt(x: Float) = (x / size.width.coerceAtLeast(1)).coerceIn(0f, 1f)
                    val down = awaitFirstDown()
                    // The press position shows at once. `onDragStart`, however, receives the
                    // player's current position, not the touched one.
                    op.value = fracAt(down.position.x)
                    onDragStart(posR.value)
                    var moved = false
                    // If the gesture coroutine is cancelled, `onDragEnd` still runs with the last
                    // fraction. The preview is cleared before the cancellation is rethrown.
                    try {
                        horizontalDrag(down.id) { change ->
                            moved = true
                            val f = fracAt(change.position.x)
                            op.value = f
                            if (seekWhileDragging) onSeek((f * dur).toLong())
                            change.consume()
                        }
                    } catch (e: CancellationException) {
                        onDragEnd(((op.value ?: 0f) * dur).toLong())
                        op.value = null
                        throw e
                    }
                    // For example, a fraction of 0.25 on a 200000 ms duration gives 50000. A plain
                    // tap seeks only when `tapToSeek` is set, but `onDragEnd` fires in every case.
                    val target = ((op.value ?: 0f) * dur).toLong()
                    if (moved || tapToSeek) onSeek(target)
                    onDragEnd(target)
                    op.value = null
                }
            },
    ) {
        val thickness = barHeight.toPx()
        // Centres the track vertically within the taller touch area.
        val top = (size.height - thickness) / 2f
        val w = size.width
        // chapter boundaries as fractions of the track
        val starts = chapters.map { (it.startMs / dur.toFloat()).coerceIn(0f, 1f) }
            .filter { it > 0f }
        // Chapter starts at 0 are dropped, so the first edge is not repeated. The edges follow the
        // order of `chapters`, and an out-of-order pair yields a span that `segment` skips.
        val edges = listOf(0f) + starts + 1f
        fun segment(from: Float, to: Float, color: Color) {
            // Widths of zero or less are not drawn. This removes the buffered and played layers
            // from chapters that lie wholly beyond those fractions.
            if (to > from) drawRect(color, Offset(from, top), Size(to - from, thickness))
        }
        for (k in 0 until edges.size - 1) {
            // Each interior edge loses half the gap on either side, while the outer ends stay
            // flush. For example, 1000 px, one chapter at 0.5 and a 4 px gap give spans 0–498 and
            // 502–1000.
            val left = edges[k] * w + if (k > 0) chapterGapPx / 2f else 0f
            val right = edges[k + 1] * w - if (k < edges.size - 2) chapterGapPx / 2f else 0f
            // The three layers are drawn in order, unplayed, then buffered, then played, each
            // clipped to the chapter's right edge. For example, played at 0.3 fills 0–300 and
            // leaves the second span untouched.
            segment(left, right, unplayedColor)
            segment(left, minOf(right, bufferedFrac * w), bufferedColor)
            segment(left, minOf(right, frac * w), playedTint)
        }
        // Drawn after the chapter spans so the segments sit above them, and before the knob so the
        // knob stays on top.
        segmentLayer(this)
        if (showKnob) {
            // The knob's radius is half the animated size, which grows to `knobDragSize` while
            // dragging. It is centred at the shown fraction.
            drawCircle(playedTint, radius = knob.toPx() / 2f, center = Offset(frac * w, size.height / 2f))
        }
    }
}
