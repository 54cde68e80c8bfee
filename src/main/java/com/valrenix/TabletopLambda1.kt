/*
 * Routes one argument to a player action chosen by classId. Each case casts the argument to the
 * type it expects, so an argument of the wrong type throws ClassCastException. Ids 1, 3, 4, 5, 8
 * and 9 only store a String in state.actionMessage. Ids 6 and 7 update the saved speed and zoom
 * settings, 10 paints the progress bar on a DrawScope, and any other id starts or ends a scrub
 * drag.
 */
package com.valrenix

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Single-argument callbacks of the tabletop player that act on [state]; [classId]
 * selects which callback this instance is.
 */
class TabletopLambda1(
    val state: PlayerState,
    val classId: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val value = p1 as GraphicsLayerScope
                // Alpha 0 hides the layer while state.hidesStaleVideo is set; otherwise the layer
                // is fully opaque.
                value.alpha = if (state.hidesStaleVideo) 0f else 1f
            }
            1 -> {
                val value = p1 as String
                state.actionMessage = value
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val value = p1 as List<VideoItem>
                state.openList(value)
            }
            3 -> {
                val value = p1 as String
                state.actionMessage = value
            }
            4 -> {
                val value = p1 as String
                state.actionMessage = value
            }
            5 -> {
                val value = p1 as String
                state.actionMessage = value
            }
            6 -> {
                val value = p1 as Boolean
                // Runs only when the requested flag differs from the current one, so passing the
                // same value again writes nothing; because the two differ, enable ends up equal to
                // value.
                if (value != PlaybackSpeed.remember) {
                    val enable = !PlaybackSpeed.remember
                    val speed = state.speed
                    PlaybackSpeed.remember = enable
                    // The current speed goes through PlaybackSpeed.snap before it is stored, and
                    // persist is called only after both fields are set.
                    val snapped = PlaybackSpeed.snap(speed)
                    PlaybackSpeed.saved = snapped
                    PlaybackSpeed.persist()
                }
            }
            7 -> {
                val value = p1 as Boolean
                FullscreenZoom.fill = value
                // When prefs is null, the safe calls skip the write and only the in-memory flag
                // changes; zoomFor is cleared in both cases.
                FullscreenZoom.prefs?.edit()?.putBoolean("zoom_fill", value)?.apply()
                state.zoomFor = null
            }
            8 -> {
                val value = p1 as String
                state.actionMessage = value
            }
            9 -> {
                val value = p1 as String
                state.actionMessage = value
            }
            10 -> {
                val scope = p1 as DrawScope
                // The translucent track is drawn first so that the played part paints over it.
                scope.drawRect(color = Color.White.copy(alpha = 0.28f))
                // Played part of the bar, as a fraction of the duration.
                val fraction = if (state.durationMs > 0L) {
                    state.positionMs.toFloat() / state.durationMs
                } else {
                    0f
                }.coerceIn(0f, 1f)
                scope.drawRect(
                    color = Color.White,
                    size = Size(scope.size.width * fraction, scope.size.height),
                )
            }
            else -> {
                val scrubbing = p1 as Boolean
                if (scrubbing) {
                    // The play state is captured and playback paused only on the first true, so
                    // repeated true calls during a drag keep the original resume flag.
                    if (!state.scrubDragging) {
                        val controller = state.controller
                        state.resumePlayAfterScrub = controller?.isPlaying == true
                        if (state.resumePlayAfterScrub) controller?.pause()
                        state.scrubDragging = true
                    }
                } else {
                    state.endScrubDragging(null)
                }
            }
        }
    }
}
