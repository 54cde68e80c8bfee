/*
 * Loads a video's first comment page, and is the work CommentFeed.prefetch runs in the background.
 */
package com.valrenix

class CommentFeedPrefetch(private val videoId: String) {
    internal suspend operator fun invoke(): CommentsPage = CommentFeed.load(videoId)
}
