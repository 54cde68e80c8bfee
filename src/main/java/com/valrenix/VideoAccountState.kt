package com.valrenix

/**
 * Like rating, current subscription, the channel to subscribe to,
 * and notification (bell) state for one item.
 */
data class VideoAccountState(
    val like: LikeStatus,
    val subscribed: Boolean?,
    val channelId: String?,
    val bell: Boolean?,
)
