/*
 * Runs a player control chosen by kind: 0 seeks back one SeekStep, 1 toggles play, 2 seeks
 * forward, 3 jumps near the live edge, and anything else plays the first queued item.
 */
package com.valrenix

import androidx.compose.runtime.MutableLongState
import androidx.media3.common.C

internal class VideoControlAction(
    private val kind: Int,
    private val state: PlayerState,
    private val touched: MutableLongState,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Every branch calls videoContentTouched on touched before it acts on the player.
                touched.videoContentTouched()
                state.seekBy(-SeekStep.ms)
            }
            1 -> {
                touched.videoContentTouched()
                state.togglePlay()
            }
            2 -> {
                touched.videoContentTouched()
                state.seekBy(SeekStep.ms)
            }
            3 -> {
                touched.videoContentTouched()
                // With no controller, or outside live DVR mode, this branch does nothing beyond
                // the touch.
                state.controller?.let { c ->
                    if (state.liveDvr) {
                        // Jump to 15 s behind the live edge, or the default position if the window is shorter
                        val duration = c.duration
                        // A duration of 60 000 ms gives a target of 45 000; an unknown duration is
                        // C.TIME_UNSET, which is negative, so it also falls back to the default
                        // position.
                        val target = if (duration > 15_000L) {
                            duration - 15_000L
                        } else {
                            C.TIME_UNSET
                        }
                        if (target == C.TIME_UNSET) c.seekToDefaultPosition() else c.seekTo(target)
                        c.play()
                    }
                }
            }
            else -> {
                touched.videoContentTouched()
                if (state.queue.isNotEmpty()) state.playFromQueue(0)
            }
        }
    }
}
