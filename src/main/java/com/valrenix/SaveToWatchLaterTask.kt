/*
 * Adds the video to the "WL" playlist on the IO dispatcher, then reports the outcome through the
 * shared PlayerState message; cancellation is rethrown, while other failures are logged.
 */
package com.valrenix

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Save the video to Watch later. */
internal class SaveToWatchLaterTask(private val video: VideoItem, private val state: PlayerState) {
    suspend fun run() {
        val item = video
        runCatching { withContext(Dispatchers.IO) { setInPlaylist(item.id, "WL", true) } }
            .onSuccess {
                // The player may have moved on during the request, so the Watch later flag is set
                // only if this video is still current, while the message shows either way.
                if (state.current?.id == item.id) state.inWatchLater = true
                state.actionMessage = "Saved to Watch later"
            }
            .onFailure { e ->
                if (e is CancellationException) throw e
                state.actionMessage = "Couldn't save to Watch later."
                Log.w("Yuno", "watch later ${item.id}", e)
            }
    }
}
