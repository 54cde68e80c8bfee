package com.valrenix

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Edit one playlist membership. On failure the mark settles back to the
 * value captured before the flip.
 */
internal class SetInPlaylistTask(
    private val choice: PlaylistChoice, private val item: VideoItem,
    private val add: Boolean, private val state: PlayerState,
) {
    suspend fun run() {
        val id = item.id
        runCatching {
            withContext(Dispatchers.IO) { setInPlaylist(id, choice.id, add) }
        }.onSuccess {
            // For example, adding to "Music" shows "Saved to Music".
            state.actionMessage = "${if (add) "Saved to " else "Removed from "}${choice.title}"
        }.onFailure { e ->
            state.markInPlaylist(choice, item, choice.contains)
            state.actionMessage = "Couldn't update ${choice.title}."
            Log.w("Yuno", "playlist ${choice.id} $id", e)
        }
    }
}
