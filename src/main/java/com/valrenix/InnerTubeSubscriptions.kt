package com.valrenix

import android.util.Log
import java.util.LinkedHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every channel the signed-in account follows, read across every page of `FEchannels`.
 *
 * Returns null rather than a partial list when a page fails to load or the list runs to 50 pages.
 */
suspend fun InnerTube.subscriptions(): List<SubscribedChannel>? = withContext(Dispatchers.IO) {
    val seen = LinkedHashMap<String, SubscribedChannel>()
    // This first request is not caught, so its failure propagates to the caller instead of giving
    // null.
    var page = post("browse", JSONObject().put("browseId", "FEchannels"), false)
    var pages = 0

    while (true) {
        val found = mutableMapOf<String, SubscribedChannel>()
        var next: String? = null
        walk(page) { r ->
            when {
                r.has("channelRenderer") -> {
                    val c = r.getJSONObject("channelRenderer")
                    c.optString("channelId").takeIf { it.isNotEmpty() }?.let { id ->
                        val ref = ChannelRef(id, text("title", c).orEmpty(), thumbnails(c)?.lastOrNull()?.let(InnerTube::absoluteUrl))
                        found[id] = SubscribedChannel(ref, findObject("subscriptionNotificationToggleButtonRenderer", c)?.let(InnerTube::parseBell))
                    }
                }
                // When a page holds several continuation items, the last one found wins.
                r.has("continuationItemRenderer") ->
                    r.optJSONObject("continuationItemRenderer")?.optJSONObject("continuationEndpoint")
                        ?.optJSONObject("continuationCommand")?.optString("token")
                        ?.takeIf { it.isNotEmpty() }?.let { next = it }
            }
        }
        val token = next
        // putIfAbsent keeps the entry from the earliest page when a channel shows up again later.
        for (c in found.values.toList()) seen.putIfAbsent(c.ref.id, c)

        if (token == null) break
        val fetched = pages + 1
        // This returns null when page 50 still offers a continuation: 1 initial page plus 49
        // continuation pages have been read.
        if (fetched >= 50) return@withContext null

        // A page that fails to load fails the whole list.
        page = runCatching { post("browse", JSONObject().put("continuation", token), false) }
            .getOrElse {
                // pages + 2 is the 1-based number of the requested page, so the first continuation
                // is page 2.
                Log.w("Yuno", "bells: subscriptions page ${pages + 2} failed (${it.message})")
                return@withContext null
            }
        pages = fetched
    }
    seen.values.toList()
}
