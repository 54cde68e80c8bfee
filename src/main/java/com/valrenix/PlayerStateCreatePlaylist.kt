package com.valrenix

import android.util.Log

// The PlayerState body: glue kept out of the state holder, grouped by subject.

internal suspend fun PlayerState.createPlaylistChoice(title: String, privacy: String, video: VideoItem) {
    runCatching { InnerTube.createPlaylist(title, privacy, video.id) }
        .onSuccess { id ->
            val choice = PlaylistChoice(id, title, true, privacy)
            // A null list stays null. For example, [WL, A, B] becomes [A, B, WL, new].
            playlistChoices = playlistChoices?.let { choices ->
                // Leading "WL" entries are moved behind the rest, followed by the new playlist.
                val local = choices.takeWhile { it.id == "WL" }
                choices.drop(local.size) + (local + choice)
            }
            actionMessage = "Saved to $title"
        }
        .onFailure { error ->
            actionMessage = "Couldn't create the playlist."
            // On failure the choices list is left unchanged.
            Log.w("Yuno", "create playlist", error)
        }
}
