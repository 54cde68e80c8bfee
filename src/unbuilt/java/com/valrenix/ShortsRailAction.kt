/*
 * Runs a no-argument action whose body is picked by kind, casting the receiver per branch, so each
 * kind needs a receiver of the matching type.
 */
package com.valrenix

import dev.chrisbanes.haze.HazeEffectNode

// Rail button actions; kind picks the body.
private class ShortsRailAction(private val kind: Int, private val receiver: Any) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as ShortsState).toggleLike()
            1 -> {
                val it = receiver as PlayerState
                it.choicesJob?.cancel()
                it.playlistTarget = null
            }
            2 -> {
                val it = receiver as ShortsState
                // With no current id nothing happens; otherwise comments load only when they were
                // last loaded for a different id, and the panel opens either way.
                it.current?.id?.let { id ->
                    if (it.commentsFor != id) {
                        it.comments.load(id)
                        it.commentsFor = id
                    }
                    it.commentsOpen = true
                }
            }
            3 -> {
                val it = receiver as ShortsState
                it.channelMenu = !it.channelMenu
            }
            4 -> (receiver as ShortsState).refresh()
            else -> (receiver as HazeEffectNode).updateEffect()
        }
    }
}
