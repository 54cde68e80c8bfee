package com.valrenix

/**
 * Holds its own live flag beside item.live; quality and aspect may be null.
 */
data class VideoDetails(
    val item: VideoItem,
    val description: String,
    val likes: Long,
    val subscribers: Long,
    val related: List<RowItem>,
    val playable: Boolean,
    val quality: String?,
    val qualities: List<String>,
    val aspect: Float?,
    val chapters: List<VideoChapter>,
    val storyboards: List<VideoStoryboard>,
    val captions: List<VideoCaptionTrack>,
    val live: Boolean,
)
