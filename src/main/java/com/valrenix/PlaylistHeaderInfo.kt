package com.valrenix

/** Header details of a playlist: its owner, if known, and its description. */
data class PlaylistHeaderInfo(val owner: String?, val description: String, val title: String? = null)
