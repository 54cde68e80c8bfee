/*
 * Loads one page of a channel's playlists, using tab params on the first call and the continuation
 * token afterwards. The next token comes from parseFeed run over the same response.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun InnerTube.channelPlaylists(continuation: String?, channelId: String, params: String): PlaylistPage = withContext(Dispatchers.IO) {
    val b = continuation?.let { JSONObject().put("continuation", it) } ?: JSONObject().put("browseId", channelId).put("params", params)
    val response = InnerTube.postAny("browse", b)
    PlaylistPage(InnerTube.parsePlaylists(response), InnerTube.parseFeed(response, false).next)
}
