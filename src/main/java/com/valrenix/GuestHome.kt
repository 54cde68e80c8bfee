package com.valrenix

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The signed-out home feed: a search for popular videos, falling back to
 * [YouTube.search] when the first page comes back empty.
 */
suspend fun InnerTube.guestHome(next: String?): FeedPage = withContext(Dispatchers.IO) {
    // Anonymous requests need visitor data from the client config.
    if (!Account.signedIn && Account.visitorData == null) Account.refreshClientConfig()
    val body = when (val token = next) {
        null -> JSONObject().put("query", "popular videos")
        else -> JSONObject().put("continuation", token)
    }

    val page = parseFeed(postAny("search", body), false)

    // Only an empty first page falls back; an empty continuation page is returned as is.
    if (page.videos.isNotEmpty() || next != null) return@withContext page
    val videos = YouTube.search()
    // If the fallback search is empty too, loading fails rather than showing an empty feed.
    if (videos.isEmpty()) throw IOException("Couldn't load recommendations.")
    FeedPage(videos, null)
}
