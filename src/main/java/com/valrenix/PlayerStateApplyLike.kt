/*
 * Sends a like change and, on failure, restores the account state snapshot from before.
 */
package com.valrenix

internal suspend fun PlayerState.applyLike(id: String, next: LikeStatus, before: VideoAccountState) {
    try {
        setLike(next, id)
    } catch (t: Throwable) {
        accountState = before
        actionMessage = "Couldn't update your like."
    }
}
