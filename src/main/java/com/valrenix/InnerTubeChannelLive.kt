/*
 * Loads one page of a channel's live tab. A first load, or a "browse-params:" continuation,
 * browses the channel with tab params. Any other continuation is sent as a plain token.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun InnerTube.channelLive(
    continuation: String?,
    channelId: String,
    params: String,
): FeedPage = withContext(Dispatchers.IO) {
    // A "browse-params:" continuation carries tab params instead of a continuation token.
    val browseParams = continuation?.takeIf { it.startsWith("browse-params:") }?.removePrefix("browse-params:")
    val real = continuation?.takeIf { !it.startsWith("browse-params:") }
    val b = when {
        browseParams != null -> JSONObject().put("browseId", channelId).put("params", browseParams)
        real != null -> JSONObject().put("continuation", real)
        else -> JSONObject().put("browseId", channelId).put("params", params)
    }
    val response = InnerTube.postAny("browse", b)
    val page = InnerTube.parseFeed(response, true)
    // Only first-style pages, including browse-params reloads, get chips and filters parsed from
    // the response. Token pages return parseFeed's result unchanged.
    if (real == null)
        page.copy(chips = InnerTube.parseHomeChips(response), filters = InnerTube.parseChannelFilters(response))
    else page
}
