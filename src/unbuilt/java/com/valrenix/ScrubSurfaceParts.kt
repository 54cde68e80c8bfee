package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * The tabletop scrub surface's drag: the touched fraction of the track goes to [onTouch] and its
 * time to [onSeek] while the finger moves; on release the player seeks there and both get null.
 */
internal suspend fun PointerInputScope.scrubDragHandler(
    onSeek: (Long?) -> Unit,
    durationMs: Long,
    trackWidth: Int,
    onTouch: (Float?) -> Unit,
    state: PlayerState,
) {
    awaitEachGesture {
        // The measured width wins; the last known track width stands in before the first measure.
        fun fractionAt(x: Float) = (x / (if (size.width > 0) size.width else trackWidth).coerceAtLeast(1)).coerceIn(0f, 1f)
        val down = awaitFirstDown()
        var fraction = fractionAt(down.position.x)
        onTouch(fraction)
        onSeek((fraction * durationMs).toLong())
        horizontalDrag(down.id) { change ->
            fraction = fractionAt(change.position.x)
            onTouch(fraction)
            onSeek((fraction * durationMs).toLong())
            change.consume()
        }
        state.seekTo((fraction * durationMs).toLong())
        onTouch(null)
        onSeek(null)
    }
}

/**
 * Draws the scrub surface's content, then its chapter ticks and the playhead at [fraction]; the
 * playhead widens as [lift] rises while a finger holds the surface.
 */
internal fun scrubDraw(
    fraction: Float,
    chapters: List<Chapter>,
    scheme: ColorScheme,
    durationMs: Long,
    lift: State<Float>,
): ContentDrawScope.() -> Unit = {
    drawContent()
    val tick = 1.dp.toPx()
    for (chapter in chapters) {
        if (chapter.startMs <= 0L) continue
        val x = chapter.startMs / durationMs.coerceAtLeast(1L).toFloat() * size.width
        drawRect(Color.Black.copy(alpha = 0.5f), Offset(x - tick / 2f, 0f), size.copy(width = tick))
    }
    val head = (3.dp.toPx() + 2.dp.toPx() * lift.value)
    val x = (fraction * size.width).coerceIn(head / 2f, size.width - head / 2f)
    drawRect(scheme.primary, Offset(x - head / 2f, 0f), size.copy(width = head))
}

/**
 * Where the time bubble over the scrub surface goes: centred on the held fraction, kept within
 * the track, and lifted above it. [thumb] is half the bubble's width in pixels.
 */
internal fun Density.scrubOffset(held: Float, thumb: Float, density: Density, trackWidth: Int): IntOffset {
    val x = (held * trackWidth - thumb).coerceIn(0f, (trackWidth - 2f * thumb).coerceAtLeast(0f))
    val y = with(density) { -36.dp.toPx() }
    return IntOffset(x.roundToInt(), y.roundToInt())
}
