package com.valrenix

/**
 * One page of a feed: the [videos] in the order returned, plus the [next]
 * continuation token for the following page (null when there is none).
 */
data class FeedPage(
    val videos: List<VideoItem>,
    val next: String?,
    /** Suggestion chips for this page. */
    val chips: List<FeedChip> = emptyList(),
    /** Filter chips for this page. */
    val filters: List<ChannelFilterGroup> = emptyList(),
    /** Playlist header info, null when the page has none. */
    val playlistHeader: PlaylistHeaderInfo? = null,
)
