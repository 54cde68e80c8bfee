/*
 * One titled section of channel content, with an optional link onward.
 */
package com.valrenix

data class ChannelShelf(
    val title: String,
    val videos: List<VideoItem>,
    val shorts: List<VideoItem>,
    val playlists: List<PlaylistRef>,
    val channels: List<ChannelRef>,
    val link: ShelfLink?,
)
