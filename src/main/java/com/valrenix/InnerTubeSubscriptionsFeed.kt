package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The subscriptions *feed* (`FEsubscriptions`) — recent uploads from channels the account follows,
 * sorted newest first. A video whose upload age can't be read takes the age of the video before it.
 */
suspend fun InnerTube.subscriptionsFeed(next: String? = null): FeedPage = withContext(Dispatchers.IO) {
    val body = if (next != null) JSONObject().put("continuation", next)
               else JSONObject().put("browseId", "FEsubscriptions")
    val root = post("browse", body, false)
    // Drop Shorts shelves before the page is parsed.
    walk(root) { node -> node.remove("reelShelfRenderer") }

    val page = parseFeed(root, false)
    // Starting at 0 makes leading unreadable ages sort as newest, e.g. [?, 5m, ?, 2h] becomes [0,
    // 5m, 5m, 2h].
    var lastAge = 0L
    val ageMs = page.videos.associateBy({ it.id }) { video ->
        NewVideos.ageMs(video.uploaded)?.let { lastAge = it }
        lastAge
    }
    // A smaller age is newer, so this sorts newest first, and the stable sort keeps feed order for
    // equal ages.
    page.copy(videos = page.videos.sortedBy { ageMs[it.id] })
}
