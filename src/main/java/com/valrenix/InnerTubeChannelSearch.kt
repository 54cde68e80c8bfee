/*
 * Searches within a channel. The first page browses the channel with a fixed params value and the
 * query. Later pages send only the continuation token, so query is ignored whenever continuation
 * is set.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun InnerTube.channelSearch(continuation: String?, channelId: String, query: String): FeedPage = withContext(Dispatchers.IO) {
    if (continuation != null) {
        val response = InnerTube.postAny("browse", JSONObject().put("continuation", continuation))
        return@withContext InnerTube.parseFeed(response, false)
    }
    val b = JSONObject()
        .put("browseId", channelId)
        .put("params", "EgZzZWFyY2jyBgQKAloA")
        .put("query", query)
    val response = InnerTube.postAny("browse", b)
    InnerTube.parseFeed(response, false)
}
