package com.valrenix

/** An in-app screen a shelf can lead to. */
sealed interface ShelfLink {
    /** A channel tab. */
    data class Tab(val tab: ChannelTab) : ShelfLink
    /** A playlist. */
    data class Playlist(val ref: PlaylistRef) : ShelfLink
}
