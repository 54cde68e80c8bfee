/*
 * Asks InnerTube to subscribe or unsubscribe, and restores the earlier account state if that
 * fails.
 */
package com.valrenix

internal suspend fun PlayerState.applySubscription(channelId: String, subscribe: Boolean, before: VideoAccountState) {
    try {
        InnerTube.setSubscribed(channelId, subscribe)
    } catch (t: Throwable) {
        accountState = before
        actionMessage = "Couldn't update your subscription."
    }
}
