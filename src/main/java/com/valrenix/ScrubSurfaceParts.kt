package com.valrenix

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * The tabletop scrub surface's drag ([handleScrubGesture]): the touched fraction of the track goes
 * to [onTouch] and its time to [onSeek] while the finger moves; on release the player seeks there
 * and both get null.
 */
internal suspend fun PointerInputScope.scrubDragHandler(
    onSeek: (Long?) -> Unit,
    durationMs: Long,
    trackWidth: Int,
    onTouch: (Float?) -> Unit,
    state: PlayerState,
) {
    // The measured width wins; the last known track width stands in before the first measure.
    val width = mutableStateOf(if (size.width > 0) size.width else trackWidth.coerceAtLeast(1))
    handleScrubGesture(onSeek, durationMs, width, TouchFraction(onTouch), state)
}

// The gesture's scrub fraction, handed on to onTouch as it is set.
private class TouchFraction(private val onTouch: (Float?) -> Unit) : MutableState<Float?> {
    override var value: Float? = null
        set(v) {
            field = v
            onTouch(v)
        }

    override fun component1(): Float? = value

    override fun component2(): (Float?) -> Unit = { value = it }
}

/**
 * Draws the scrub surface's content, then the scrim right of the playhead at [fraction], the
 * chapter ticks and the playhead, which widens as [lift] rises while a finger holds the surface.
 */
internal fun scrubDraw(
    fraction: Float,
    chapters: List<Chapter>,
    scheme: ColorScheme,
    durationMs: Long,
    lift: State<Float>,
): ContentDrawScope.() -> Unit {
    // The rail's drawing is TabletopLambda5.
    @Suppress("UNCHECKED_CAST")
    return TabletopLambda5(fraction, chapters, scheme, durationMs, lift) as ContentDrawScope.() -> Unit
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
