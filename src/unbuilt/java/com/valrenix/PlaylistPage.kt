package com.valrenix

/** One page of playlists, with the cursor for the next page, if any. */
private data class PlaylistPage(val playlists: List<ExplorePlaylist>, val next: String?)
