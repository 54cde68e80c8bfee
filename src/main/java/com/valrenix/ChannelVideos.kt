package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A channel's Videos tab.
 *
 * A continuation is either a plain token or browse params behind a
 * "browse-params:" prefix. Only the first page reports the tab's chips and
 * filters.
 */
suspend fun InnerTube.channelVideos(channelId: String, continuation: String?): FeedPage = withContext(Dispatchers.IO) {
    // A continuation with this prefix reloads the tab with the chosen browse params; anything else
    // is sent as a plain token.
    val browseParams = continuation?.takeIf { it.startsWith("browse-params:") }
        ?.removePrefix("browse-params:")
    val token = continuation?.takeIf { !it.startsWith("browse-params:") }
    val body = when {
        browseParams != null -> JSONObject()
            .put("browseId", channelId)
            .put("params", browseParams)
        token != null -> JSONObject().put("continuation", token)
        else -> JSONObject()
            .put("browseId", channelId)
            .put("params", "EgZ2aWRlb3PyBgQKAjoA")
    }

    val response = InnerTube.postAny("browse", body)
    val page = InnerTube.parseFeed(response, false)
    // Browse-params pages are fresh first pages, so they get chips and filters too; only token
    // pages skip them.
    if (token == null) page.copy(
        chips = InnerTube.parseHomeChips(response),
        filters = InnerTube.parseChannelFilters(response),
    ) else page
}
