/*
 * Describes one listed item; live defaults to false and feedback to null, so callers may omit
 * both.
 */
package com.valrenix

data class VideoItem(
    val id: String,
    val title: String,
    val channel: String,
    val channelUrl: String?,
    val thumbnail: String?,
    val avatar: String?,
    val durationSec: Long,
    val views: Long,
    val uploaded: String?,
    val live: Boolean = false,
    val feedback: CardFeedback? = null,
)
