package com.valrenix

/** What a YouTube link typed or pasted into search points at. */
sealed interface YoutubeTarget {
    data class Video(val id: String) : YoutubeTarget
    data class Short(val id: String) : YoutubeTarget
    data class Playlist(val id: String) : YoutubeTarget
    /** [url] is the channel's page, by id or by handle. */
    data class Channel(val url: String) : YoutubeTarget
}
