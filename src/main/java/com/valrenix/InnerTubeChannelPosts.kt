/*
 * Loads one page of a channel's community posts, using the continuation token when one is given
 * and the tab params otherwise. It parses them with the author name and avatar passed in.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun InnerTube.channelPosts(
    continuation: String?,
    channelId: String,
    params: String,
    author: String,
    avatar: String?,
) = withContext(Dispatchers.IO) {
    val b = if (continuation != null) JSONObject().put("continuation", continuation)
    else JSONObject().put("browseId", channelId).put("params", params)
    val response = InnerTube.postAny("browse", b)
    // The page header's About panel continuation is no next page of posts.
    response.remove("header")
    // The response is changed in place before parsing, so the parser never sees the header.
    InnerTube.parseCommunityPosts(response, author, avatar)
}
