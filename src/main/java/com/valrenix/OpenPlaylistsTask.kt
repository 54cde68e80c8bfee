package com.valrenix

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Load the playlist choices for the sheet and their "Saved in" state. */
internal class OpenPlaylistsTask(private val video: VideoItem, private val state: PlayerState) {
    suspend fun run() {
        val item = video
        // runCatching also catches coroutine cancellation, so the failure branch rethrows it
        // rather than logging it or showing an error for a cancelled load.
        runCatching { withContext(Dispatchers.IO) { InnerTube.saveChoices(item.id) } }
            .onSuccess { choices ->
                // If the sheet switched to another video meanwhile, drop the stale answer.
                if (state.playlistTarget?.id != item.id) return@onSuccess
                state.playlistChoices = choices
                // Reuse the Watch later entry's membership for the current video.
                val wl = choices.find { it.id == "WL" }?.contains
                // Copied only when this video is also the one playing; a missing "WL" entry leaves
                // inWatchLater unchanged.
                if (wl != null && state.current?.id == item.id) state.inWatchLater = wl
            }
            .onFailure { e ->
                if (e is CancellationException) throw e
                Log.w("Yuno", "playlists for ${item.id}", e)
                if (state.playlistTarget?.id == item.id)
                    state.playlistError = YouTube.friendlyError(e)
            }
    }
}
