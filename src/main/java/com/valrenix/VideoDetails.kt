/*
 * Holds one item with its description, counts, related items and playback data such as qualities,
 * aspect, chapters, storyboards and captions.
 */
package com.valrenix

data class VideoDetails(
    val item: VideoItem,
    val description: String,
    val likes: Long,
    val subscribers: Long,
    val related: List<VideoItem>,
    val playable: Boolean,
    val quality: String?,
    val qualities: List<Int>,
    val aspect: Float?,
    val chapters: List<Chapter>,
    val storyboards: List<Storyboard>,
    val captions: List<CaptionTrack>,
    val live: Boolean,
)
