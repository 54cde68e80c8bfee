package com.valrenix

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetch the account-tied state of a video, such as its like status. */
internal class RefreshAccountStateTask(private val item: VideoItem, private val state: PlayerState) {
    suspend fun run() {
        val id = item.id
        // Any failure is only logged; the shown account state stays as it was.
        runCatching { withContext(Dispatchers.IO) { InnerTube.videoState(id) } }
            .onSuccess { account ->
                // Only ever apply to the video that's current right now.
                if (state.current?.id == id) {
                    state.accountState = account
                    // Kept as the baseline only alongside the state applied to the current video.
                    state.originalLike = account.like
                }
            }
            .onFailure { e -> Log.w("Yuno", "account state for $id", e) }
    }
}
