package com.valrenix

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.CancellationException

/**
 * Fetches the next page (from [more] when given, else the Shorts feed) and appends the clips
 * not already in the list.
 */
class LoadMoreTask(
    private val state: ShortsState,
    private val more: (suspend (String) -> FeedPage?)?,
    private val token: String,
) {
    suspend operator fun invoke() {
        val added = runCatching {
            if (more != null) more.invoke(token) else InnerTube.shorts(token)
        }
        val page = added.getOrNull()
        val error = added.exceptionOrNull()
        if (page != null) {
            val old = state.items
            val seen = old.mapTo(HashSet(old.size)) { item -> item.id }
            // seen.add is false for ids already present, so repeats are dropped against the list
            // and within the page: old [a, b] plus page [b, c, c] appends only [c].
            val unseen = page.videos.filter { item -> seen.add(item.id) }
            state.items = old + unseen
            state.next = page.next
            // Only the default Shorts feed passes its next token to ShortsBank.
            if (more == null) ShortsBank.setNext(page.next)
        }
        if (error != null) {
            // Cancellation propagates instead of being logged as a page failure.
            if (error is CancellationException) throw error
            Log.w("Yuno", "shorts: next page failed", error)
            state.moreFailedAt = SystemClock.elapsedRealtime()
            // Stop paginating this feed and flag a fresh one as pending.
            if (more == null && state.items.isNotEmpty()) {
                state.next = null
                ShortsBank.setNext(null)
                state.pendingFresh = true
            }
        }
        state.loading = false
    }
}
