package com.valrenix

/**
 * One community post.
 *
 * @property id Post identifier.
 * @property author Channel name.
 * @property avatar Channel avatar URL, or `null`.
 * @property text Post body.
 * @property image Optional image URL, or `null`.
 * @property ago Human-readable publish time.
 * @property likes Like count text.
 * @property comments Comment count text.
 */
data class CommunityPost(
    val id: String,
    val author: String,
    val avatar: String?,
    val text: String,
    val image: String?,
    val ago: String,
    val likes: String,
    val comments: String,
)
