/*
 * Installs the pointer handling for a scrub surface. For every gesture, awaitEachGesture builds a
 * fresh ScrubGestureBlock from the same callback, duration, width state, scrub state and player,
 * then runs it. State that must outlast one gesture can only live in the shared MutableState
 * holders.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input block for the scrub surface. Each gesture is handled by
 * [awaitEachGesture] + [ScrubGestureBlock].
 */
class ScrubGestureHandler(
    private val onScrub: (seekMs: Long) -> Unit,
    private val duration: Long,
    private val widthState: MutableState<Int>,
    private val scrubState: MutableState<ScrubState?>,
    private val player: PlayerState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // Because the block is created inside the gesture loop, each gesture gets its own
            // instance.
            val block = ScrubGestureBlock(
                onScrub = onScrub,
                duration = duration,
                widthState = widthState,
                scrubState = scrubState,
                player = player
            )
            with(block) { invoke() }
        }
    }
}
