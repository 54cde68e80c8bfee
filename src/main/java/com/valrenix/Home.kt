/*
 * Loads one page of recommendations through browse and adds home chips only to the first page.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Recommendations. The first page also carries the home chips.
 */
suspend fun InnerTube.home(next: String?): FeedPage = withContext(Dispatchers.IO) {
    // A null next starts at FEwhat_to_watch; any other value, even an empty one, is sent as a
    // continuation.
    val body = if (next != null) {
        JSONObject().put("continuation", next)
    } else {
        JSONObject().put("browseId", "FEwhat_to_watch")
    }
    val response = post("browse", body, false)
    val page = parseFeed(response, false)
    if (next == null) page.copy(chips = parseHomeChips(response)) else page
}
