package com.valrenix

/**
 * Videos, shorts, playlists and channels are kept apart under one title.
 */
data class ChannelShelf(
    val title: String,
    val videos: List<VideoItem>,
    val shorts: List<SearchItem>,
    val playlists: List<PlaylistItem>,
    val channels: List<SearchItem>,
    val link: ShelfLink?,
)
