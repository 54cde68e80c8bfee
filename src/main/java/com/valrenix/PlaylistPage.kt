package com.valrenix

/** One page of playlists, with the cursor for the next page, if any. */
data class PlaylistPage(val playlists: List<PlaylistRef>, val next: String?)
