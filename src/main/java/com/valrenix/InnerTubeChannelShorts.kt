package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun InnerTube.channelShorts(continuation: String?, channelId: String, params: String): FeedPage = withContext(Dispatchers.IO) {
    val b = if (continuation != null) JSONObject().put("continuation", continuation)
    else JSONObject().put("browseId", channelId).put("params", params)
    val root = InnerTube.postAny("browse", b)
    // Keyed by video id, so repeated shorts collapse into one entry that keeps its first position.
    val byConfig = linkedMapOf<String, VideoItem>()
    walk(root) { o ->
        // A lockup names its Short (title, views, thumbnail); it is met before the endpoint inside it.
        o.optJSONObject("shortsLockupViewModel")?.let { InnerTube.parseShortLockup(it) }?.let { byConfig.putIfAbsent(it.id, it) }
        o.optJSONObject("reelWatchEndpoint")?.optString("videoId")?.takeIf { it.isNotBlank() }?.let { id ->
            byConfig.getOrPut(id) { VideoItem(id, "", "", null, null, null, 0, 0, null) }
        }
    }
    // Items come from the lockups, else from bare reelWatchEndpoint ids with empty titles. The
    // next token comes from parseFeed.
    FeedPage(byConfig.values.toList(), InnerTube.parseFeed(root, false).next)
}
