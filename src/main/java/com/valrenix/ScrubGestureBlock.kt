package com.valrenix

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange

/** A scrub in progress: the fraction of the bar (0 to 1) under the finger. */
data class ScrubState(val fraction: Float)

/**
 * One scrub gesture of [ScrubGestureHandler]: while the finger moves, [scrubState] holds where it
 * is and [onScrub] gets that time; on release the player seeks there and the scrub clears.
 */
class ScrubGestureBlock(
    private val onScrub: (seekMs: Long) -> Unit,
    private val duration: Long,
    private val widthState: MutableState<Int>,
    private val scrubState: MutableState<ScrubState?>,
    private val player: PlayerState,
) {
    private fun fractionAt(x: Float) = (x / widthState.value.coerceAtLeast(1)).coerceIn(0f, 1f)

    suspend fun AwaitPointerEventScope.invoke() {
        val down = awaitFirstDown()
        scrubState.value = ScrubState(fractionAt(down.position.x))
        onScrub((fractionAt(down.position.x) * duration).toLong())
        while (true) {
            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
            if (change == null || !change.pressed) {
                scrubState.value?.let { player.seekTo((it.fraction * duration).toLong()) }
                scrubState.value = null
                return
            }
            if (change.positionChange() != Offset.Zero) {
                change.consume()
                val fraction = fractionAt(change.position.x)
                scrubState.value = ScrubState(fraction)
                onScrub((fraction * duration).toLong())
            }
        }
    }
}
