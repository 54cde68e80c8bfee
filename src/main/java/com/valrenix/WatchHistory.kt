package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Watch history, newest first. In memory like the rest of the app's state, capped at 100 entries. */
object WatchHistory {
    var videos: List<VideoItem> by mutableStateOf(emptyList())

    fun record(item: VideoItem) {
        // Blank ids are never recorded.
        if (item.id.isBlank()) return
        // Recording an id again moves it to the front instead of duplicating it; entries past 100
        // drop off the end.
        videos =
            (listOf(item) + videos.filter { it.id != item.id }).take(100)
    }
}
