/*
 * Bundles a channel's tabs, featured video, shelves, handle and about details.
 */
package com.valrenix

data class ChannelHome(
    val tabs: Map<ChannelTab, String>,
    val featured: VideoItem?,
    val shelves: List<ChannelShelf>,
    val subscribed: Boolean?,
    val handle: String?,
    val about: ChannelAboutInfo?,
)
