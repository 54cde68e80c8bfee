package com.valrenix

import com.harshguruji.yt.R
import java.util.concurrent.CancellationException

// Sends the new like status for one video; on failure restores the previous
// like status in the local account state and reports it.
internal suspend fun toggleLike(
    id: String,
    next: LikeStatus,
    state: ShortsState,
    before: VideoAccountState,
) {
    runCatching {
        setLike(next, id)
    }.onFailure { e ->
        if (e is CancellationException) throw e
        // Only restores if this video still has an account state; an entry removed meanwhile stays
        // removed.
        state.accountStates[id]?.let {
            state.accountStates[id] = it.copy(like = before.like)
        }
        state.onMessage(str(R.string.shorts_like_failed))
    }
}
