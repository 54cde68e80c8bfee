/*
 * Carries out one menu choice for a held video, picked by kind, then calls onDone so the caller
 * can close the menu. Both queue choices fall back to opening the video when nothing is playing.
 */
package com.valrenix

// Action picked from a held video's menu. kind: 0 playlists, 1 play next, 2 add to queue,
// 3 save to watch later, 4 not interested, anything else don't recommend.
class VideoMenuAction(private val onDone: () -> Unit, private val state: PlayerState, private val item: VideoItem, private val kind: Int = 0) : () -> Unit {
    /**
     * Same as the primary constructor with parameters reordered; kind has no default here.
     */
    constructor(state: PlayerState, item: VideoItem, onDone: () -> Unit, kind: Int) : this(onDone, state, item, kind)

    override fun invoke() {
        when (kind) {
            0 -> {
                // This is the only branch that calls onDone before acting.
                onDone()
                state.openPlaylists(item)
            }
            1 -> {
                val controller = state.controller
                // Without a controller nothing is queued, but onDone still runs.
                if (controller != null) {
                    // The item is recorded by id before queueing, replacing any earlier entry with
                    // that id.
                    state.known[item.id] = item
                    if (state.current != null && controller.mediaItemCount != 0) {
                        // Inserting after the current index makes it play next: with current at
                        // index 3, it lands at 4.
                        controller.addMediaItem(controller.currentMediaItemIndex + 1, PlayerState.mediaItemFor(item))
                        state.actionMessage = "Playing next"
                        PlayerState.continueIfEnded(controller)
                    } else {
                        // With nothing playing or an empty queue, the item is opened directly
                        // instead.
                        state.open(item, false)
                    }
                }
                onDone()
            }
            2 -> {
                val controller = state.controller
                if (controller != null) {
                    state.known[item.id] = item
                    if (state.current != null && controller.mediaItemCount != 0) {
                        // Appended at the end of the queue.
                        controller.addMediaItem(PlayerState.mediaItemFor(item))
                        state.actionMessage = "Added to queue"
                        PlayerState.continueIfEnded(controller)
                    } else {
                        state.open(item, false)
                    }
                }
                onDone()
            }
            3 -> {
                state.saveToWatchLater(item)
                onDone()
            }
            4 -> {
                state.sendFeedback(item, item.feedback?.notInterested, false)
                onDone()
            }
            else -> {
                // Any kind outside 0 to 4 ends up here; the nullable feedback value is passed on
                // as it is.
                state.sendFeedback(item, item.feedback?.dontRecommend, true)
                onDone()
            }
        }
    }
}
