package com.valrenix

import android.util.Log
import java.io.IOException
import java.util.concurrent.CancellationException

/** Loads the first page of the Shorts feed and replaces the current list with it. */
class RefreshTask(private val state: ShortsState) {
    suspend operator fun invoke() {
        // A null token asks for the first page.
        val fetched = runCatching { InnerTube.shorts(null) }
        val page = fetched.getOrNull()
        if (page != null) {
            // Release the current players before the list is replaced.
            state.releasePlayers()
            state.items = page.videos
            state.next = page.next
            state.index = 0
            // Incremented on every successful refresh, even one that returns the same clips.
            state.feedVersion += 1
            ShortsBank.setNext(state.next)
            // An empty page still replaces the list; only the message tells it apart.
            if (page.videos.isEmpty()) state.error = "YouTube didn't offer any Shorts right now."
            // Warm the first cards.
            page.videos.take(3).forEach { video ->
                state.want(video.id)
            }
            if (state.active) state.markShown()
        }
        val error = fetched.exceptionOrNull()
        if (error != null) {
            // Cancellation propagates; on any other failure the old list stays in place.
            if (error is CancellationException) throw error
            Log.w("Yuno", "shorts: feed failed", error)
            // An empty-feed IOException already reads as a sentence; anything else gets a friendly message.
            state.error =
                if (error is IOException && error.message?.startsWith("YouTube didn't") == true) error.message
                else YouTube.friendlyError(error)
        }
        state.loading = false
    }
}
