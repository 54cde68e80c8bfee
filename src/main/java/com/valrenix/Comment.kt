/*
 * One comment's display data, with reply count and like, pin and heart flags; name defaults to
 * null and liked to false.
 */
package com.valrenix

data class Comment(
    val id: String,
    val author: String,
    val channelId: String?,
    val name: String? = null,
    val avatar: String?,
    val text: String,
    val likes: Int,
    val ago: String?,
    val pinned: Boolean,
    val hearted: Boolean,
    val replyCount: Int,
    val repliesToken: String?,
    val liked: Boolean = false,
)
