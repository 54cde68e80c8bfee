/*
 * Builds a channel's home page from a single browse response. It reads an About panel continuation
 * token and fetches the About section with it, maps each tab to its browse params, and walks the
 * Home tab's content for a featured video and shelves of videos and Shorts. The handle comes from
 * the channel metadata's vanity URL. Only for a signed-in account is the same response walked
 * again for the subscribe and bell state, which goes to Bells.learn together with the given name
 * and avatar.
 */
package com.valrenix

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.json.JSONArray

suspend fun InnerTube.channelHome(channelId: String, name: String?, avatar: String?): ChannelHome = withContext(Dispatchers.IO) {
    val b = JSONObject().put("browseId", channelId)
    val root = InnerTube.postAny("browse", b)
    // Each token keeps the first non-blank value found: aboutToken from a
    // showEngagementPanelEndpoint, fallbackToken from any engagementPanelSectionListRenderer.
    var aboutToken: String? = null
    var fallbackToken: String? = null
    walk(root) { o ->
        if (aboutToken == null) o.optJSONObject("showEngagementPanelEndpoint")?.let { panel ->
            aboutToken = findObject("continuationCommand", panel)?.optString("token")?.takeIf { it.isNotBlank() }
        }
        if (fallbackToken == null) o.optJSONObject("engagementPanelSectionListRenderer")?.let { panel ->
            fallbackToken = findObject("continuationCommand", panel)?.optString("token")?.takeIf { it.isNotBlank() }
        }
    }
    // aboutToken is preferred. With no token no second request is made. If that request or
    // parseChannelAbout throws, about is null and the home page still loads.
    val about = (aboutToken ?: fallbackToken)?.let {
        runCatching {
            val c = JSONObject().put("continuation", it)
            InnerTube.parseChannelAbout(InnerTube.postAny("browse", c))
        }.getOrNull()
    }
    // Insertion order keeps the tabs in response order, and putIfAbsent below keeps the first tab
    // of each kind.
    val tabs = LinkedHashMap<ChannelTab, String>()
    var homeContent: JSONObject? = null
    val tabArray = root.optJSONObject("contents")?.optJSONObject("twoColumnBrowseResultsRenderer")?.optJSONArray("tabs")
    for (i in 0 until (tabArray?.length() ?: 0)) {
        val entry = tabArray?.optJSONObject(i) ?: continue
        val renderer = entry.optJSONObject("tabRenderer") ?: entry.optJSONObject("expandableTabRenderer") ?: continue
        val endpoint = renderer.optJSONObject("endpoint")
        val url = endpoint?.optJSONObject("commandMetadata")?.optJSONObject("webCommandMetadata")?.optString("url")?.takeIf { it.isNotBlank() }
            ?: endpoint?.optJSONObject("browseEndpoint")?.optString("canonicalBaseUrl")?.takeIf { it.isNotBlank() }
        // The last path segment of the tab URL decides its kind; the title is the fallback, and an unknown first tab is Home.
        val kind = url?.substringBefore('?')?.trimEnd('/')?.let { path ->
            val last = path.substringAfterLast('/', path).lowercase(Locale.ROOT)
            // Examples: "/@name/videos" ends in "videos" and becomes Videos. "/@name" ends in
            // "@name" and becomes Home. A path with no slash is taken whole as its own last
            // segment.
            if (last.startsWith("@") || last.startsWith("uc")) ChannelTab.Home
            else when (last) {
                "streams", "live" -> ChannelTab.Live
                "playlists" -> ChannelTab.Playlists
                "community", "posts" -> ChannelTab.Posts
                "shorts" -> ChannelTab.Shorts
                "videos" -> ChannelTab.Videos
                "featured", "home" -> ChannelTab.Home
                "shows" -> ChannelTab.Shows
                "podcasts" -> ChannelTab.Podcasts
                else -> null
            }
        } ?: run {
            // About is excluded, so a tab titled About never gets a kind. Of the tabs that match
            // nothing, only the first (i == 0) becomes Home; the rest are dropped.
            val title = renderer.optString("title").trim()
            when (title.lowercase(Locale.ROOT)) {
                "streams", "live" -> ChannelTab.Live
                "community", "posts" -> ChannelTab.Posts
                else -> ChannelTab.entries.firstOrNull { it != ChannelTab.About && it.title.equals(title, ignoreCase = true) }
            } ?: if (i == 0) ChannelTab.Home else null
        }
        if (kind != null) {
            val params = renderer.optJSONObject("endpoint")?.optJSONObject("browseEndpoint")?.optString("params")?.takeIf { it.isNotBlank() }
            // A tab without browseEndpoint params is neither listed nor used as the home content.
            if (params != null) {
                tabs.putIfAbsent(kind, params)
                // Only the first Home tab with params supplies content. If it has none, featured
                // stays null and shelves stays empty.
                if (kind == ChannelTab.Home && homeContent == null) homeContent = renderer.optJSONObject("content")
            }
        }
    }
    var featured: VideoItem? = null
    val shelves = ArrayList<ChannelShelf>()
    homeContent?.let { content ->
        walk(content) { o ->
            if (featured == null) o.optJSONObject("channelVideoPlayerRenderer")?.optString("videoId")?.takeIf { it.isNotBlank() }?.let { id ->
                // The featured video's title comes with it; its other details are not in the renderer.
                val title = o.optJSONObject("channelVideoPlayerRenderer")?.optJSONObject("title")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text").orEmpty()
                // Only the id and title are filled; the other fields are left empty or unset.
                featured = VideoItem(id, title, "", null, null, null, 0, -1, null)
            }
            o.optJSONObject("shelfRenderer")?.let { shelf ->
                val title = shelf.optJSONObject("title")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text").orEmpty()
                val items = InnerTube.parseFeed(shelf, false).videos
                // A shelf whose parsed feed has no videos is skipped.
                if (items.isNotEmpty()) shelves.add(ChannelShelf(title, items, emptyList(), emptyList(), emptyList(), null))
            }
            // A Shorts shelf lists its Shorts as lockups.
            o.optJSONObject("reelShelfRenderer")?.let { shelf ->
                val title = shelf.optJSONObject("title")?.optJSONArray("runs")?.optJSONObject(0)?.optString("text").orEmpty()
                // A missing items array gives no Shorts, so no shelf is added.
                val items = shelf.optJSONArray("items") ?: JSONArray()
                val shorts = (0 until items.length()).mapNotNull { i -> items.optJSONObject(i)?.let { it.optJSONObject("shortsLockupViewModel") ?: it.optJSONObject("reelItemRenderer") }?.let { InnerTube.parseShortLockup(it) } }
                // ShortsShelf draws a Shorts shelf's videos, so they stand in both lists.
                if (shorts.isNotEmpty()) shelves.add(ChannelShelf(title, shorts, shorts, emptyList(), emptyList(), null))
            }
        }
    }
    val vanity = findObject("channelMetadataRenderer", root)?.optString("vanityChannelUrl") ?: ""
    val last = vanity.substringAfterLast('/', vanity).substringBefore('?')
    // A vanity URL ending in "/@name?x" gives "@name". A bare "@", or a last segment without "@",
    // gives null.
    val handle = last.takeIf { it.startsWith("@") && it.length > 1 }
    val r = ChannelHome(tabs, featured, shelves, null, handle, about)
    // When signed out, subscribed stays null and Bells is not told anything.
    if (!Account.signedIn) return@withContext r
    var subscribed: Boolean? = null
    var muted: Boolean? = null
    walk(root) { o ->
        o.optJSONObject("subscribeButtonRenderer")?.let { if (subscribed == null) subscribed = it.optBoolean("subscribed") }
        // optString returns the endpoint object's JSON text, so this checks for "UNS" anywhere in
        // it. Only the first renderer of each kind counts, and a missing one leaves the value null
        // for Bells.learn.
        o.optJSONObject("toggleButtonRenderer")?.let { if (muted == null) muted = it.optString("defaultServiceEndpoint").contains("UNS") }
    }
    Bells.learn(channelId, subscribed, muted, name, avatar)
    // The copy changes only subscribed; the tabs, shelves, handle and about are kept as they are.
    r.copy(subscribed = subscribed)
}
