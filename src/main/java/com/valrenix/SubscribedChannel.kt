package com.valrenix

/**
 * A subscribed channel with its notification bell state; [bell] is null when
 * the state is not known.
 */
data class SubscribedChannel(
    val ref: ChannelRef,
    val bell: Boolean?,
)
