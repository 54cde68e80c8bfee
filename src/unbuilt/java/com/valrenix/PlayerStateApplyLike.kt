package com.valrenix

/**
 * Callers pass the state from before their change, so a failure can restore it.
 */
internal suspend fun PlayerState.applyLike(id: String, next: LikeStatus, before: VideoAccountState) {
    try {
        InnerTube.setLike(id, next)
    } catch (t: Throwable) {
        accountState = before
        actionMessage = "Couldn't update your like."
    }
}
