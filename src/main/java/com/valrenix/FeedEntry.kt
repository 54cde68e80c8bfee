package com.valrenix

/**
 * One row of the feed: a video's [id], [title], publish time in milliseconds, and
 * whether it is a short.
 */
data class FeedEntry(val id: String, val title: String, val publishedMs: Long, val short: Boolean)
