/*
 * Fetches the page behind one continuation token and parses it with CommentFeed.parsePage.
 */
package com.valrenix

import org.json.JSONObject

class CommentFeedMore(private val token: String) {
    internal suspend operator fun invoke(): CommentsPage =
        CommentFeed.parsePage(InnerTube.postAny("next", JSONObject().put("continuation", token)))
}
