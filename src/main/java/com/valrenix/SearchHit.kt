package com.valrenix

/** One renderable result on the search page. */
sealed interface SearchHit {
    /**
     * Being sealed, every exhaustive `when` over SearchHit must cover Video, Channel, Playlist and
     * Shelf.
     */
    data class Video(val item: VideoItem, val short: Boolean) : SearchHit
    data class Channel(
        val ref: ChannelRef,
        val meta: String?,
        val latestTitle: String?,
        val latestVideos: List<VideoItem>,
    ) : SearchHit
    data class Playlist(val ref: PlaylistRef) : SearchHit
    data class Shelf(
        val id: String,
        val title: String?,
        val kind: SearchShelfKind,
        val videos: List<VideoItem>,
        val posts: List<CommunityPost>,
        val collapsedItemCount: Int?,
    ) : SearchHit
}

/**
 * What makes two hits the same result, and their key in the results list: the kind and its id.
 */
fun identityKey(hit: SearchHit): String = when (hit) {
    is SearchHit.Video -> "video:${hit.item.id}"
    is SearchHit.Channel -> "channel:${hit.ref.id}"
    is SearchHit.Playlist -> "playlist:${hit.ref.id}"
    is SearchHit.Shelf -> "shelf:${hit.id}"
}
