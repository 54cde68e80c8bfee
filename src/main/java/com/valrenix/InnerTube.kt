/*
 * Sends requests to YouTube's innertube endpoints and turns the JSON trees they return into the
 * app's feed, search, channel, playlist and Short items. post attaches the WEB client context and,
 * unless anonymous, a SAPISIDHASH authorization built from the account cookies; postAny chooses
 * between the two by sign-in state. The parsers read responses through walk, text, collectStrings
 * and findObject, and most of them keep the first item seen for each id, in insertion order. Watch
 * tracking runs in order: startWatch fetches the tracking URLs, sends one playback ping and
 * returns a WatchSession, and pingWatchtime reuses that session's cpn and URL for every later
 * ping.
 */
package com.valrenix

import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.Locale

/**
 * Client for YouTube's WEB innertube API, authenticated with the user's own
 * cookies (SAPISIDHASH) when signed in.
 */
object InnerTube {
    private val JSON_TYPE = "application/json".toMediaType()

    /** Lockup content types that are read as playlists. */
    private val PLAYLIST_LOCKUPS = setOf(
        "LOCKUP_CONTENT_TYPE_PLAYLIST", "LOCKUP_CONTENT_TYPE_PODCAST",
        "LOCKUP_CONTENT_TYPE_ALBUM", "LOCKUP_CONTENT_TYPE_COURSE")

    /** Chip labels that together make up a "sort by" choice. */
    private val SORT_NAMES = setOf("latest", "popular", "oldest")

    /**
     * Labels compared without regard to case; chips carrying them are dropped by both
     * parseHomeChips and parseChannelFilters.
     */
    private val SKIPPED_CHIPS = listOf("Your custom feed", "Live")

    /** Content-rating badge labels (PG, TV-MA, ...). */
    private val CONTENT_RATING = Regex("^(G|PG|PG-13|R|NC-17|NR|TV-(Y|Y7|G|PG|14|MA))$")

    /** A clock-style duration such as 4:13 or 1:02:45. */
    private val DURATION = Regex("^\\d{1,2}(:\\d{2}){1,2}$")

    /** A started watch: its watchtime tracking URL and client playback nonce. */
    class WatchSession(val videoId: String, val watchtimeUrl: String, val cpn: String)

    fun absoluteUrl(url: String): String =
        if (url.startsWith("//")) "https:$url" else url

    /**
     * Reads tokens in the order walk hands out objects. The first nonblank feedbackToken becomes
     * the remove token and the second becomes the not-interested token; any later ones are
     * ignored. With a single token the result is CardFeedback(token, null), and with none it is
     * null.
     */
    internal fun feedbackOf(info: JSONObject): CardFeedback? {
        var remove: String? = null; var notInterested: String? = null
        walk(info) { obj ->
            val token = obj.optJSONObject("feedbackEndpoint")?.optString("feedbackToken")
                ?.takeIf { it.isNotBlank() } ?: return@walk
            // The when has no else branch, so once both slots are filled, a third token falls
            // through without effect.
            when {
                remove == null -> remove = token
                notInterested == null -> notInterested = token
            }
        }
        return if (remove != null || notInterested != null) CardFeedback(remove, notInterested) else null
    }

    /**
     * The continuation token directly under [section], else the first one
     * found anywhere below it.
     */
    internal fun firstContinuationToken(section: JSONObject): String? {
        // A token held directly by section is returned before any walking happens.
        section.optJSONObject("continuationCommand")
            ?.optString("token")?.takeIf { it.isNotBlank() }?.let { return it }
        var token: String? = null
        // The first nonblank token is kept. Later objects are still visited, but they no longer
        // change it.
        walk(section) { obj ->
            if (token == null) {
                token = obj.optJSONObject("continuationCommand")?.optString("token")?.takeIf { it.isNotBlank() }
            }
        }
        return token
    }

    /**
     * Only a JSON boolean true or the exact string "true" counts. A missing key, false, or "TRUE"
     * all give false.
     */
    private fun flag(key: String, obj: JSONObject): Boolean {
        val value = obj.opt(key)
        return value == true || value == "true"
    }

    /**
     * Replaces each itemSectionRenderer section with its contents, in order, and keeps other
     * sections whole. For example, [A{itemSectionRenderer:[x, y]}, B] becomes [x, y, B]. Entries
     * that are not objects are dropped, and a null array gives an empty list.
     */
    fun flattenSearchSections(sections: JSONArray?): List<JSONObject> {
        if (sections == null) return emptyList()
        val out = mutableListOf<JSONObject>()
        for (i in 0 until sections.length()) {
            val section = sections.optJSONObject(i) ?: continue
            val inner = section.optJSONObject("itemSectionRenderer")?.optJSONArray("contents")
            if (inner == null) { out += section; continue }
            for (j in 0 until inner.length()) inner.optJSONObject(j)?.let { out += it }
        }
        return out
    }

    /**
     * Counts both on-air and upcoming items as live, whereas isOnAir counts only on-air items. The
     * checks run in order: upcomingEventData, then style strings anywhere in the renderer, then
     * the badge style and text under contentImage.
     */
    internal fun isLive(renderer: JSONObject): Boolean {
        if (renderer.has("upcomingEventData")) return true
        if (collectStrings("style", renderer).any {
                it == "BADGE_STYLE_TYPE_LIVE_NOW" || it == "LIVE" || it == "UPCOMING"
            }) return true
        val image = renderer.optJSONObject("contentImage") ?: return false
        return collectStrings("badgeStyle", image)
            .any { it == "THUMBNAIL_OVERLAY_BADGE_STYLE_LIVE" } ||
            collectStrings("text", image).any { it.equals("UPCOMING", ignoreCase = true) }
    }

    /**
     * The badgeStyle test matches any value containing MEMBERS_ONLY; the style test needs the
     * exact value. toSearchVideo and parseSearchItem use this to drop members-only videos.
     */
    internal fun isMembersOnly(renderer: JSONObject): Boolean =
        collectStrings("badgeStyle", renderer).any { it.contains("MEMBERS_ONLY") } ||
            collectStrings("style", renderer).any { it == "BADGE_STYLE_TYPE_MEMBERS_ONLY" }

    /** Paid or movie content: a YPC/media badge style or a movie theme. */
    internal fun isMovie(renderer: JSONObject): Boolean =
        collectStrings("style", renderer).any {
            it == "BADGE_STYLE_TYPE_YPC" || it == "BADGE_STYLE_TYPE_MEDIA"
        } || run {
            // Once the theme is found, later objects are skipped cheaply, but the walk itself
            // still runs to its end.
            var found = false
            walk(renderer) { obj ->
                if (found) return@walk
                val type = obj.optJSONObject("gradient")?.optJSONObject("themeAttribute")
                    ?.optString("themeType")
                if (type == "rich-grid-movie-theme") found = true
            }
            found
        }

    /**
     * The checks run in order, and the first hit returns true: a live style badge, a lengthText of
     * "LIVE", a time-status overlay whose style or text is LIVE, and finally the contentImage live
     * badge. UPCOMING does not count here.
     */
    internal fun isOnAir(renderer: JSONObject): Boolean {
        if (collectStrings("style", renderer)
                .any { it == "BADGE_STYLE_TYPE_LIVE_NOW" || it == "LIVE" }
        ) return true
        if (text("lengthText", renderer)?.equals("LIVE", ignoreCase = true) == true) return true
        renderer.optJSONArray("thumbnailOverlays")?.let { overlays ->
            for (i in 0 until overlays.length()) {
                val overlay = overlays.optJSONObject(i) ?: continue
                val status = overlay.optJSONObject("thumbnailOverlayTimeStatusRenderer") ?: continue
                if (status.optString("style") == "LIVE") return true
                if (text("text", status)?.equals("LIVE", ignoreCase = true) == true) return true
            }
        }
        val image = renderer.optJSONObject("contentImage") ?: return false
        return collectStrings("badgeStyle", image)
            .any { it == "THUMBNAIL_OVERLAY_BADGE_STYLE_LIVE" }
    }

    /**
     * Looks for the state whose stateId equals currentStateId. The defaults -1 and -2 differ, so a
     * missing current id never matches a state that lacks stateId. The first iconType of the
     * matching state decides the result; if the icon is unrecognised, the loop moves on. When no
     * state decides, the raw current id is mapped directly.
     */
    internal fun parseBell(toggle: JSONObject): Boolean? {
        val current = toggle.optInt("currentStateId", -1)
        val states = toggle.optJSONArray("states")
        for (i in 0 until (states?.length() ?: 0)) {
            val state = states?.optJSONObject(i) ?: continue
            if (state.optInt("stateId", -2) != current) continue
            // A matching state without any iconType is skipped rather than ending the search.
            when (collectStrings("iconType", state).firstOrNull() ?: continue) {
                "NOTIFICATIONS_ACTIVE" -> return true
                "NOTIFICATIONS_OFF", "NOTIFICATIONS_NONE" -> return false
            }
        }
        // Fallback mapping: an id of 2 gives true, 0 or 3 give false, and any other id, including
        // a missing one (-1), gives null.
        return when (current) {
            2 -> true
            0, 3 -> false
            else -> null
        }
    }

    /**
     * Returns null when no aboutChannelViewModel is found. Otherwise every field is read from that
     * one object, and links without a nonblank title are left out.
     */
    internal fun parseChannelAbout(browse: JSONObject): ChannelAboutInfo? {
        val about = findObject("aboutChannelViewModel", browse) ?: return null
        val links = about.optJSONArray("links")
        val linkList = mutableListOf<ChannelLink>()
        for (li in 0 until (links?.length() ?: 0)) {
            val link = links?.optJSONObject(li)?.optJSONObject("channelExternalLinkViewModel")
                ?: continue
            val title = text("title", link)?.takeIf { it.isNotBlank() } ?: continue
            val display = text("link", link)?.takeIf { it.isNotBlank() }
            var target: String? = null
            // The target is the first nonblank urlEndpoint url found anywhere walk reaches under
            // the link.
            walk(link) { obj ->
                if (target == null) {
                    target = obj.optJSONObject("urlEndpoint")?.optString("url")
                        ?.takeIf { it.isNotBlank() }
                }
            }
            // The URL falls back to the display text. For example, a link titled "Shop" with
            // display "shop/page" and no urlEndpoint keeps "shop/page" as its URL. A link with
            // neither is skipped.
            val url = target ?: display ?: continue
            // The last url collected under favicon is used, made absolute.
            val iconUrl = link.optJSONObject("favicon")
                ?.let { collectStrings("url", it).lastOrNull() }?.let { absoluteUrl(it) }
            linkList += ChannelLink(title, display ?: title, url, iconUrl)
        }
        return ChannelAboutInfo(
            description = text("description", about)?.trim()?.takeIf { it.isNotBlank() },
            country = text("country", about),
            joined = text("joinedDateText", about),
            views = text("viewCountText", about),
            videos = text("videoCountText", about),
            subscribers = text("subscriberCountText", about),
            canonical = about.optString("canonicalChannelUrl").takeIf { it.isNotBlank() },
            links = linkList,
        )
    }

    /** Channel tab filters: sheet dropdowns, plain chips and the sort submenu. */
    internal fun parseChannelFilters(browse: JSONObject): ArrayList<ChannelFilterGroup> {
        // Groups are added in this order: one dropdown per sheet chip in chip order, then at most
        // one plain chip group, then the sort submenu dropdown. The end step may still regroup
        // them.
        val groups = ArrayList<ChannelFilterGroup>()
        val chips = mutableListOf<ChannelFilterOption>()
        findObject("chipBarViewModel", browse)?.optJSONArray("chips")?.let { rows ->
            for (i in 0 until rows.length()) {
                val chip = rows.optJSONObject(i)?.optJSONObject("chipViewModel") ?: continue
                val sheetItems = chip.optJSONObject("tapCommand")
                    ?.optJSONObject("innertubeCommand")?.optJSONObject("showSheetCommand")
                    ?.optJSONObject("panelLoadingStrategy")?.optJSONObject("inlineContent")
                    ?.optJSONObject("sheetViewModel")?.optJSONObject("content")
                    ?.optJSONObject("listViewModel")?.optJSONArray("listItems")
                // A chip opening a sheet is a dropdown, even with one item.
                val sheetOptions = sheetItems?.let { items ->
                    (0 until items.length()).mapNotNull { j ->
                        val item = items.optJSONObject(j)?.optJSONObject("listItemViewModel")
                            ?: return@mapNotNull null
                        // Options with a blank title or no listItemViewModel are dropped. The
                        // options that remain keep their order.
                        val title = text("title", item)?.trim()?.takeIf { it.isNotBlank() }
                            ?: return@mapNotNull null
                        val selected = flag("isSelected", item)
                        val token = item.optJSONObject("rendererContext")
                            ?.let { firstContinuationToken(it) }
                        // The selected option carries a null token. An unselected option carries
                        // the first continuation token under its rendererContext, which may also
                        // be null.
                        ChannelFilterOption(title, if (selected) null else token, selected)
                    }
                }.orEmpty()
                if (sheetOptions.isNotEmpty()) {
                    groups.add(ChannelFilterGroup(dropdown = true, options = sheetOptions))
                    continue
                }
                // A dropdown-type chip whose sheet yielded no options is skipped, not read as a
                // plain chip.
                if (chip.optString("displayType").endsWith("DROP_DOWN")) continue
                val title = text("text", chip)?.trim()?.takeIf { it.isNotBlank() } ?: continue
                if (SKIPPED_CHIPS.any { it.equals(title, ignoreCase = true) }) continue
                // Unlike sheet options, a plain chip with no continuation token is dropped
                // entirely.
                val token = chip.optJSONObject("tapCommand")?.let { firstContinuationToken(it) }
                    ?: continue
                val selected = flag("selected", chip)
                chips += ChannelFilterOption(title, if (selected) null else token, selected)
            }
        }
        if (chips.isNotEmpty()) groups.add(ChannelFilterGroup(dropdown = false, options = chips))

        // The "sort by" submenu; its browse params serve as cursors.
        findObject("sortFilterSubMenuRenderer", browse)?.optJSONArray("subMenuItems")
            ?.let { items ->
                val options = (0 until items.length()).mapNotNull { i ->
                    val item = items.optJSONObject(i) ?: return@mapNotNull null
                    val title = text("title", item)?.trim()?.takeIf { it.isNotBlank() }
                        ?: return@mapNotNull null
                    val selected = flag("selected", item)
                    val endpoint = item.optJSONObject("navigationEndpoint")
                    // Params come from the item's own browseEndpoint if it has one. Otherwise they
                    // are the first nonblank params walk finds under navigationEndpoint. With no
                    // endpoint at all, they are null.
                    val params = endpoint?.optJSONObject("browseEndpoint")
                        ?.optString("params")?.takeIf { it.isNotBlank() }
                        ?: run {
                            var p: String? = null
                            walk(endpoint ?: return@run null) { obj ->
                                if (p == null) {
                                    p = obj.optJSONObject("browseEndpoint")
                                        ?.optString("params")?.takeIf { pr -> pr.isNotBlank() }
                                }
                            }
                            p
                        }
                    ChannelFilterOption(title, when {
                        selected -> null
                        // Params P are returned as the token "browse-params:P", which keeps them
                        // in a different form from continuation tokens. A selected item, or one
                        // without params, gets a null token.
                        params != null -> "browse-params:$params"
                        else -> null
                    }, selected)
                }
                if (options.isNotEmpty()) {
                    groups.add(ChannelFilterGroup(dropdown = true, options = options))
                }
            }

        // Without any dropdown, sort-named chips become a "sort by" dropdown.
        if (groups.none { it.dropdown }) {
            // At this point no dropdown exists, so the groups list holds only the plain chip
            // group, if there is one. Without it, the list is returned empty.
            val chipGroup = groups.firstOrNull { !it.dropdown } ?: return groups
            val sortOptions = chipGroup.options
                .filter { it.label.lowercase() in SORT_NAMES }
            // At least two sort-named chips are needed. For example, chips Latest, Popular and
            // Music become a dropdown [Latest, Popular] followed by a plain group [Music]. A lone
            // Latest leaves the groups unchanged.
            if (sortOptions.size >= 2) {
                val rest = chipGroup.options
                    .filterNot { it.label.lowercase() in SORT_NAMES }
                groups.clear()
                groups.add(ChannelFilterGroup(dropdown = true, options = sortOptions))
                if (rest.isNotEmpty()) groups.add(ChannelFilterGroup(dropdown = false, options = rest))
            }
        }
        return groups
    }

    /**
     * Each backstagePostRenderer with a nonblank postId becomes one post, and the first occurrence
     * of an id wins, in walk order. The page cursor is the first nonblank continuationCommand
     * token anywhere in the response.
     */
    internal fun parseCommunityPosts(
        browse: JSONObject, channelName: String, avatar: String?,
    ): PostsPage {
        val posts = LinkedHashMap<String, CommunityPost>()
        var continuation: String? = null
        // Posts without authorText are credited to channelName, with the avatar passed in.
        fun author(text: String?) = text ?: channelName
        walk(browse) { obj ->
            obj.optJSONObject("backstagePostRenderer")?.let { renderer ->
                renderer.optString("postId").takeIf { it.isNotBlank() }?.let { id ->
                    posts.putIfAbsent(id, CommunityPost(
                        id, author(text("authorText", renderer)), avatar, text("contentText", renderer).orEmpty(),
                        null, text("publishedTimeText", renderer).orEmpty(), text("voteCount", renderer).orEmpty(), ""))
                }
            }
            // Once a token is set, later continuationCommand objects are ignored.
            continuation = continuation ?: obj.optJSONObject("continuationCommand")?.optString("token")
                ?.takeIf { it.isNotBlank() }
        }
        return PostsPage(posts.values.toList(), continuation)
    }

    /**
     * Collects videos from richItemRenderer-wrapped videoRenderers and from gridVideoRenderers,
     * keeping the first item for each id. The next-page token is the first nonblank continuation
     * token outside the header.
     */
    internal fun parseFeed(browse: JSONObject, minutes: Boolean): FeedPage {
        // A channel page's header holds its About panel's continuation, which is no next page of the feed.
        @Suppress("NAME_SHADOWING") val browse = if (browse.has("header")) JSONObject(browse.toString()).apply { remove("header") } else browse
        val seen = LinkedHashMap<String, VideoItem>()
        var token: String? = null
        walk(browse) { o ->
            o.optJSONObject("richItemRenderer")?.optJSONObject("content")?.optJSONObject("videoRenderer")
                ?.let { parseVideoRenderer(it)?.let { item -> seen.putIfAbsent(item.id, item) } }
            o.optJSONObject("gridVideoRenderer")?.let { renderer ->
                // Mix tiles share the renderer; their overlay opens a list.
                val mix = renderer.optJSONArray("thumbnailOverlays")?.let { overlays ->
                    (0 until overlays.length()).any { i ->
                        overlays.optJSONObject(i)?.has("thumbnailOverlayBottomPanelRenderer") == true
                    }
                } == true
                // Mix tiles are left out only when minutes is true; otherwise they are parsed like
                // any grid video.
                if (!mix || !minutes) parseVideoRenderer(renderer)?.let { seen.putIfAbsent(it.id, it) }
            }
            token = token ?: o.optJSONObject("continuationCommand")?.optString("token")?.takeIf { it.isNotBlank() }
        }
        return FeedPage(seen.values.toList(), token)
    }

    /** Home feed filter chips, from the chip bar renderer or the rich grid header. */
    internal fun parseHomeChips(home: JSONObject): ArrayList<FeedChip> {
        val chips = ArrayList<FeedChip>()
        fun add(title: String?, selected: Boolean, token: String?) {
            val label = title?.trim()?.takeIf { it.isNotBlank() } ?: return
            if (SKIPPED_CHIPS.any { it.equals(label, ignoreCase = true) }) return
            if (chips.any { it.title == label }) return
            if (selected) {
                chips.add(FeedChip(label, null))
                return
            }
            if (token != null) chips.add(FeedChip(label, token))
        }

        val bar = findObject("feedFilterChipBarRenderer", home)
        // When a feedFilterChipBarRenderer exists, its chips are the whole answer. The rich grid
        // header is not read, even if the bar yields no chips.
        if (bar != null) {
            walk(bar) { obj ->
                val chip = obj.optJSONObject("chipCloudChipRenderer") ?: return@walk
                add(text("text", chip), flag("isSelected", chip),
                    chip.optJSONObject("navigationEndpoint")?.let { firstContinuationToken(it) })
            }
            return chips
        }

        findObject("richGridRenderer", home)?.optJSONObject("header")
            ?.optJSONObject("chipBarViewModel")?.let { chipBar ->
                walk(chipBar) { obj ->
                    val chip = obj.optJSONObject("chipViewModel") ?: return@walk
                    add(text("text", chip), flag("selected", chip),
                        chip.optJSONObject("tapCommand")?.let { firstContinuationToken(it) })
                }
            }
        return chips
    }

    /**
     * Reads each colon-separated field in base 60. For example, "1:02:45" gives (1·60+2)·60+45 =
     * 3765 and "4:13" gives 253. Null input or text that does not match DURATION, such as "LIVE"
     * or "90", gives 0.
     */
    fun parseDuration(text: String?): Long {
        val s = text?.trim() ?: return 0
        if (!DURATION.matches(s)) return 0
        return s.split(':').fold(0L) { acc, p -> acc * 60 + (p.toLongOrNull() ?: 0) }
    }

    /** Parses a video lockupViewModel. */
    private fun parseLockup(renderer: JSONObject): VideoItem? {
        val id = renderer.optString("contentId")
        if (id.isBlank()) return null
        // Returns null without the lockup metadata or a nonblank title.
        val meta = renderer.optJSONObject("metadata")?.optJSONObject("lockupMetadataViewModel") ?: return null
        val title = meta.optJSONObject("title")?.optString("content")?.takeIf { it.isNotBlank() } ?: return null
        // Metadata parts are collected in row order, then in part order within each row, with
        // blank parts skipped.
        val parts = mutableListOf<String>()
        meta.optJSONObject("metadata")?.optJSONObject("contentMetadataViewModel")
            ?.optJSONArray("metadataRows")?.let { rows ->
                for (i in 0 until rows.length()) {
                    val row = rows.optJSONObject(i)?.optJSONArray("metadataParts") ?: continue
                    for (j in 0 until row.length()) {
                        row.optJSONObject(j)?.optJSONObject("text")?.optString("content")
                            ?.takeIf { it.isNotBlank() }?.let { parts += it }
                    }
                }
            }
        // The first url in the metadata image becomes the item's avatar. The video thumbnail is
        // built from the id instead.
        val thumbUrl = meta.optJSONObject("image")?.let { collectStrings("url", it).firstOrNull() }
        val durationText =
            renderer.optJSONObject("contentImage")?.let { collectStrings("text", it).firstOrNull { s -> DURATION.matches(s) } }
        // Parts are classified by their words. For example, ["Some Channel", "1.2M views", "3 days
        // ago"] gives channel "Some Channel", views 1200000 and uploaded "3 days ago". Without a
        // view part, views come out as -1.
        val subtitle = parts.firstOrNull { "view" !in it && "ago" !in it }.orEmpty()
        // The channel URL is built only from a browseId starting with UC.
        val owner = collectStrings("browseId", renderer).firstOrNull { it.startsWith("UC") }
        return VideoItem(
            id = id,
            title = title,
            channel = subtitle,
            channelUrl = owner?.let { "https://www.youtube.com/channel/$it" },
            thumbnail = sharpenFeedThumbnail("https://i.ytimg.com/vi/$id/hqdefault.jpg", id),
            avatar = thumbUrl?.let { absoluteUrl(it) },
            durationSec = parseDuration(durationText),
            views = parseViews(parts.firstOrNull { "view" in it }),
            uploaded = parts.firstOrNull { "ago" in it },
            feedback = feedbackOf(renderer),
            live = isOnAir(renderer),
        )
    }

    /**
     * Reads the three renderer kinds wherever walk reaches them. A lockup counts only when its
     * contentType is in PLAYLIST_LOCKUPS. The first playlist seen for each id is kept.
     */
    internal fun parsePlaylists(browse: JSONObject): List<PlaylistRef> {
        val seen = LinkedHashMap<String, PlaylistRef>()
        walk(browse) { obj ->
            obj.optJSONObject("gridPlaylistRenderer")?.let { playlistOf("gridPlaylistRenderer", it) }
                ?.let { seen.putIfAbsent(it.id, it) }
            obj.optJSONObject("playlistRenderer")?.let { playlistOf("playlistRenderer", it) }
                ?.let { seen.putIfAbsent(it.id, it) }
            obj.optJSONObject("lockupViewModel")?.let { lockup ->
                playlistOf("lockupViewModel", lockup)?.let { seen.putIfAbsent(it.id, it) }
            }
        }
        return seen.values.toList()
    }

    /** Picks a video, playlist or channel hit out of one search result item. */
    fun parseSearchItem(item: JSONObject): SearchHit? {
        // A richItemRenderer is unwrapped to its content; anything else is examined as it is.
        val c = item.optJSONObject("richItemRenderer")?.optJSONObject("content") ?: item
        // The checks run in this fixed order, and the first renderer that parses is returned. An
        // item holding several renderer keys therefore resolves to the earliest one in this list.
        c.optJSONObject("videoRenderer")?.let(::toSearchVideo)?.let { return it }
        c.optJSONObject("gridVideoRenderer")?.let(::toSearchVideo)?.let { return it }
        c.optJSONObject("compactVideoRenderer")?.let(::toSearchVideo)?.let { return it }
        // A video lockup is never tried as a playlist. If it is members-only or fails to parse,
        // the checks below still run. Other lockup types are tried as playlists.
        c.optJSONObject("lockupViewModel")?.let { lockup ->
            if (lockup.optString("contentType") == "LOCKUP_CONTENT_TYPE_VIDEO") {
                (if (isMembersOnly(lockup)) null else parseLockup(lockup))
                    ?.let { return SearchHit.Video(it, false) }
            } else {
                playlistOf("lockupViewModel", lockup)?.let { return SearchHit.Playlist(it) }
            }
        }
        c.optJSONObject("playlistRenderer")?.let { playlistOf("playlistRenderer", it) }?.let { return SearchHit.Playlist(it) }
        c.optJSONObject("gridPlaylistRenderer")
            ?.let { playlistOf("gridPlaylistRenderer", it) }
            ?.let { return SearchHit.Playlist(it) }
        c.optJSONObject("gridShowRenderer")
            ?.let { playlistOf("gridShowRenderer", it) }
            ?.let { return SearchHit.Playlist(it) }
        c.optJSONObject("showRenderer")?.let { playlistOf("showRenderer", it) }?.let { return SearchHit.Playlist(it) }
        c.optJSONObject("channelRenderer")?.let(::toSearchChannel)?.let { return it }
        c.optJSONObject("gridChannelRenderer")?.let(::toSearchChannel)?.let { return it }
        // Shorts are returned as video hits with the short flag set to true.
        c.optJSONObject("shortsLockupViewModel")?.let(::parseShortLockup)
            ?.let { return SearchHit.Video(it, true) }
        c.optJSONObject("reelItemRenderer")?.let(::parseShortLockup)
            ?.let { return SearchHit.Video(it, true) }
        return null
    }

    /** A Short (shortsLockupViewModel or reelItemRenderer) as a plain item. */
    internal fun parseShortLockup(lockup: JSONObject): VideoItem? {
        // The id comes from the reelWatchEndpoint under onTap, or else from a top-level videoId,
        // and must be exactly 11 characters long.
        val id = (lockup.optJSONObject("onTap")?.optJSONObject("innertubeCommand")
            ?.optJSONObject("reelWatchEndpoint")?.optString("videoId")
            ?: lockup.optString("videoId")).takeIf { it.length == 11 }
            ?: return null
        val overlay = lockup.optJSONObject("overlayMetadata")
        // The title comes from the overlay's primary text, or else from headline. Without either,
        // the item is dropped.
        val title = overlay?.optJSONObject("primaryText")?.optString("content")?.takeIf { it.isNotBlank() }
            ?: text("headline", lockup) ?: return null
        // View text such as "1.2M views" is later read by parseViews as 1200000.
        val views = overlay?.optJSONObject("secondaryText")?.optString("content")?.takeIf { it.isNotBlank() }
            ?: text("viewCountText", lockup)
        // The thumbnail is the first url under thumbnailViewModel or thumbnail. Without one, the
        // oar2 image for the id is used.
        val thumb = (lockup.optJSONObject("thumbnailViewModel") ?: lockup.optJSONObject("thumbnail"))
            ?.let { collectStrings("url", it).firstOrNull() }
            ?.let { absoluteUrl(it) }
            ?: "https://i.ytimg.com/vi/$id/oar2.jpg"
        return VideoItem(id, title, "", null, thumb, null, 0, parseViews(views), null)
    }

    /** A Shorts sequence page as a feed; the continuation fetches the next page. */
    internal fun parseShorts(browse: JSONObject): FeedPage {
        // Only top-level entries are read, and only those with a reelWatchEndpoint command and an
        // 11-character videoId. The first entry for each id is kept.
        val seen = LinkedHashMap<String, VideoItem>()
        val shelves = browse.optJSONArray("entries") ?: JSONArray()
        for (i in 0 until shelves.length()) {
            val command = shelves.optJSONObject(i)?.optJSONObject("command")
            val reel = command?.optJSONObject("reelWatchEndpoint") ?: continue
            val id = reel.optString("videoId").takeIf { it.length == 11 } ?: continue
            val thumb = reel.optJSONObject("thumbnail")
                ?.let { collectStrings("url", it).firstOrNull() }
            seen.putIfAbsent(id, shortItem(id, thumb))
        }
        // The next token is read only from the top-level continuationEndpoint.
        val next = browse.optJSONObject("continuationEndpoint")
            ?.optJSONObject("continuationCommand")?.optString("token")?.takeIf { it.isNotBlank() }
        return FeedPage(seen.values.toList(), next)
    }

    /** A Short with only its id and thumbnail. */
    fun shortItem(id: String, thumb: String?): VideoItem =
        VideoItem(id, "", "", null, thumb ?: "https://i.ytimg.com/vi/$id/oar2.jpg", null, 0, 0, null)

    /**
     * Returns null when videoId or title is missing. Other fields fall back through several
     * alternative keys.
     */
    private fun parseVideoRenderer(renderer: JSONObject): VideoItem? {
        val id = renderer.optString("videoId").takeIf { it.isNotBlank() } ?: return null
        // The owner is the first of ownerText, shortBylineText and longBylineText that exists. Its
        // first run supplies both the channel name and the browseId.
        val owner = renderer.optJSONObject("ownerText")
            ?: renderer.optJSONObject("shortBylineText")
            ?: renderer.optJSONObject("longBylineText")
        val ownerRun = owner?.optJSONArray("runs")?.optJSONObject(0)
        val channelId = ownerRun?.optJSONObject("navigationEndpoint")
            ?.optJSONObject("browseEndpoint")?.optString("browseId")
        // The duration text is lengthText if present. Otherwise lengthSeconds is converted to
        // milliseconds for formatDuration. Otherwise it is the first time-status overlay text.
        // parseDuration reads whichever one is found.
        val lengthText = text("lengthText", renderer)
            ?: renderer.optString("lengthSeconds").toLongOrNull()
                ?.let { formatDuration(it * 1000) }
            ?: renderer.optJSONArray("thumbnailOverlays")?.let { overlays ->
                (0 until overlays.length()).firstNotNullOfOrNull { i ->
                    overlays.optJSONObject(i)?.optJSONObject("thumbnailOverlayTimeStatusRenderer")
                        ?.let { text("text", it) }
                }
            }
        // The texts of the videoInfo runs, with blank runs and "•" separators removed, are used
        // when the view and published fields are absent.
        val byline = renderer.optJSONObject("videoInfo")?.optJSONArray("runs")
            ?.let { runs -> (0 until runs.length()).map { runs.optJSONObject(it).optString("text") } }
            ?.filter { it.isNotBlank() && it.trim() != "•" }.orEmpty()
        // The avatar is the last thumbnail of the linked channel renderer, or else of
        // channelThumbnail.
        val prefetchedAvatar = renderer.optJSONObject("channelThumbnailSupportedRenderers")
            ?.optJSONObject("channelThumbnailWithLinkRenderer")
            ?.let(::thumbnails)?.lastOrNull()
            ?: renderer.optJSONObject("channelThumbnail")?.let(::thumbnails)?.lastOrNull()
        return VideoItem(
            id = id,
            title = text("title", renderer) ?: return null,
            channel = ownerRun?.optString("text").orEmpty(),
            channelUrl = channelId?.takeIf { it.startsWith("UC") }
                ?.let { "https://www.youtube.com/channel/$it" },
            thumbnail = sharpenFeedThumbnail("https://i.ytimg.com/vi/$id/hqdefault.jpg", id),
            avatar = prefetchedAvatar?.let { absoluteUrl(it) },
            durationSec = parseDuration(lengthText),
            views = parseViews(text("viewCountText", renderer)
                ?: text("shortViewCountText", renderer)
                ?: byline.firstOrNull { "view" in it }),
            uploaded = text("publishedTimeText", renderer)
                ?: byline.firstOrNull { "ago" in it },
            feedback = feedbackOf(renderer),
            live = isOnAir(renderer),
        )
    }

    /**
     * Lowercases the text, strips commas, and scales the first number by an optional k, m or b
     * suffix. For example, "1.2M views" gives 1200000, "12,345 views" gives 12345 and "No views"
     * gives 0. Null input, or input without a readable number, gives -1.
     */
    internal fun parseViews(text: String?): Long {
        val s = text?.lowercase()?.replace(",", "")?.trim() ?: return -1
        if (s.startsWith("no ")) return 0
        val num = Regex("""([\d.]+)\s*([kmb]?)""").find(s) ?: return -1
        val value = num.groupValues[1].toDoubleOrNull() ?: return -1
        return (value * when (num.groupValues[2]) {
            "k" -> 1e3; "m" -> 1e6; "b" -> 1e9; else -> 1.0
        }).toLong()
    }

    /** Tracking GET with the user's cookies; throws on an unsuccessful answer. */
    @Throws(IOException::class)
    private fun ping(base: String, query: String) {
        // The query is joined with & when the base URL already has a query, and with ? otherwise.
        val url = base + (if (base.contains('?')) "&" else "?") + query
        val request = Request.Builder().url(url)
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0")
            .header("Cookie", Account.cookieHeader())
            .header("Referer", "https://www.youtube.com/")
            .build()
        // Cookies set by the response are stored before the status check, so they are kept even
        // when the ping then throws.
        Net.client.newCall(request).execute().use { response ->
            Account.absorbSetCookies(response.headers.values("set-cookie"))
            if (!response.isSuccessful) throw IOException("stats ping ${response.code}")
        }
    }

    /** Sends one watchtime ping for [session]. */
    @Throws(IOException::class)
    fun pingWatchtime(
        session: WatchSession, pos: Double, starts: List<Double>,
        ends: List<Double>, playing: Boolean, clen: Double, final: Boolean,
    ) {
        // Every number is written with three decimals in the US locale. For example, 12.5 becomes
        // "12.500", and starts [0.0, 30.5] become "0.000,30.500".
        fun f(value: Double) = "%.3f".format(Locale.US, value)
        val play = StringBuilder()
        play.append("ver=2&cpn=").append(session.cpn)
        play.append("&cmt=").append(f(pos))
        play.append("&st=").append(starts.joinToString(",") { f(it) })
        play.append("&et=").append(ends.joinToString(",") { f(it) })
        play.append("&state=").append(if (playing) "playing" else "paused")
        // rt and rtn both carry clen, and rti carries clen truncated to an integer. For example,
        // 42.9 gives "42.900", "42.900" and 42.
        play.append("&rt=").append(f(clen))
        play.append("&rtn=").append(f(clen))
        play.append("&rti=").append(clen.toInt())
        play.append("&lact=").append(Random.nextInt())
        play.append("&volume=100&muted=0&fs=0&hl=en_US&cr=US&c=WEB")
        play.append("&cver=").append(Account.clientVersion)
        // final=1 is added only on the last ping of a session.
        if (final) play.append("&final=1")
        ping(session.watchtimeUrl, play.toString())
    }

    /**
     * Dispatches on the renderer kind named by type; an unknown type gives null. Each branch needs
     * an id, and show renderers also need a title.
     */
    internal fun playlistOf(type: String, renderer: JSONObject): PlaylistRef? { return when (type) {
        "playlistRenderer", "gridPlaylistRenderer" -> {
            val id = renderer.optString("playlistId").takeIf { it.isNotBlank() } ?: return null
            PlaylistRef(id, text("title", renderer).orEmpty(),
                thumbnails(renderer)?.lastOrNull()?.let { absoluteUrl(it) },
                text("videoCountText", renderer) ?: text("videoCountShortText", renderer))
        }
        "lockupViewModel" -> {
            // Lockups of other content types give null. A playlist lockup may still have an empty
            // title.
            if (renderer.optString("contentType") !in PLAYLIST_LOCKUPS) null else {
                val id = renderer.optString("contentId").takeIf { it.isNotBlank() } ?: return null
                val metadata = renderer.optJSONObject("metadata")?.optJSONObject("lockupMetadataViewModel")
                val title = metadata?.optJSONObject("title")?.optString("content").orEmpty()
                // any ytimg/ggpht url serves as the thumbnail
                val image = collectStrings("url", renderer)
                    .firstOrNull { "ytimg" in it || "ggpht" in it }
                // The count is the first text anywhere in the lockup that mentions "video",
                // ignoring case.
                val count = collectStrings("text", renderer)
                    .firstOrNull { it.contains("video", ignoreCase = true) }
                PlaylistRef(id, title, image, count)
            }
        }
        "showRenderer", "gridShowRenderer" -> {
            // The show id is its browseId with a leading VL removed.
            val id = renderer.optJSONObject("navigationEndpoint")
                ?.optJSONObject("browseEndpoint")?.optString("browseId")
                ?.removePrefix("VL")?.takeIf { it.isNotBlank() } ?: return null
            PlaylistRef(id, text("title", renderer) ?: return null,
                renderer.optJSONObject("thumbnailRenderer")?.optJSONObject("showCustomThumbnailRenderer")
                    ?.optJSONObject("thumbnail")?.let(::thumbnails)?.lastOrNull()?.let { absoluteUrl(it) },
                // The count is the first overlay text that carries a digit.
                renderer.optJSONArray("thumbnailOverlays")?.let { overlays ->
                    (0 until overlays.length()).firstNotNullOfOrNull { i ->
                        overlays.optJSONObject(i)?.let {
                            collectStrings("text", it).firstOrNull { s -> s.any(Char::isDigit) }
                        }
                    }
                })
        }
        else -> null
    } }

    /**
     * POSTs to an innertube endpoint with the WEB client context. With
     * [anonymous] the request carries neither cookies nor authorization.
     */
    internal fun post(endpoint: String, body: JSONObject, anonymous: Boolean): JSONObject {
        // Signing needs SAPISID, falling back to __Secure-3PAPISID; without either,
        // NotSignedInException is thrown. The three cookies are read in one block synchronised on
        // the cookie map, so they come from a single consistent state.
        val auth = if (anonymous) null else {
            val time = System.currentTimeMillis() / 1000
            val cookies = Account.cookies
            val sapisid: String?
            val firstParty: String?
            val thirdParty: String?
            synchronized(cookies) {
                sapisid = cookies["SAPISID"] ?: cookies["__Secure-3PAPISID"]
                firstParty = cookies["__Secure-1PAPISID"]
                thirdParty = cookies["__Secure-3PAPISID"]
            }
            if (sapisid == null) throw NotSignedInException("Not signed in")
            // Builds "SAPISIDHASH h", followed by "SAPISID1PHASH h1" and "SAPISID3PHASH h3" when
            // those cookies exist. Every hash uses the same timestamp and origin.
            buildString {
                append("SAPISIDHASH ")
                    .append(Account.authorizationHash(time, "https://www.youtube.com", sapisid))
                firstParty?.let { append(" SAPISID1PHASH ")
                    .append(Account.authorizationHash(time, "https://www.youtube.com", it)) }
                thirdParty?.let { append(" SAPISID3PHASH ")
                    .append(Account.authorizationHash(time, "https://www.youtube.com", it)) }
            }
        }
        // This mutates the caller's body, replacing any context it already had.
        body.put("context", JSONObject().put("client",
            JSONObject().put("clientName", "WEB").put("clientVersion", Account.clientVersion)
                .put("hl", "en").put("gl", "US")
                .apply { Account.visitorData?.let { put("visitorData", it) } }))
        val request = Request.Builder()
            .url("https://www.youtube.com/youtubei/v1/$endpoint?prettyPrint=false")
            .post(body.toString().toRequestBody(JSON_TYPE))
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0")
            .apply {
                // Cookies are sent only together with the authorization header. An anonymous
                // request carries neither.
                if (auth != null) {
                    header("Cookie", Account.cookieHeader())
                    header("Authorization", auth)
                }
            }
            .header("Origin", "https://www.youtube.com")
            .header("X-Origin", "https://www.youtube.com")
            .header("Referer", "https://www.youtube.com/")
            .header("X-Goog-AuthUser", "0")
            .header("X-Youtube-Client-Name", "1")
            .header("X-Youtube-Client-Version", Account.clientVersion)
            .apply { Account.visitorData?.let { header("X-Goog-Visitor-Id", it) } }
            .build()
        // Set-cookies are absorbed only on authenticated calls. The body is read before the status
        // check, and any unsuccessful code throws YouTubeRefusedException. A successful but
        // non-JSON or empty body makes the JSONObject constructor throw JSONException.
        return Net.client.newCall(request).execute().use { response ->
            if (auth != null) Account.absorbSetCookies(response.headers.values("set-cookie"))
            val bodyText = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw YouTubeRefusedException(response.code)
            JSONObject(bodyText)
        }
    }

    /** Posts with the user's cookies when signed in, anonymously otherwise. */
    internal fun postAny(endpoint: String, body: JSONObject): JSONObject =
        if (Account.signedIn) post(endpoint, body, false) else post(endpoint, body, true)

    /**
     * Always signs the request, so it throws NotSignedInException when signed out. The response is
     * ignored.
     */
    suspend fun setSubscribed(channelId: String, subscribed: Boolean) {
        withContext(Dispatchers.IO) {
            post(if (subscribed) "subscription/subscribe" else "subscription/unsubscribe",
                JSONObject().put("channelIds", JSONArray().put(channelId)), false)
        }
    }

    /**
     * Fetches the player's tracking URLs, pings playback start and returns a
     * session for later watchtime pings, or null without tracking.
     */
    @Throws(IOException::class, JSONException::class)
    fun startWatch(videoId: String): WatchSession? {
        // Returns null when the player response has no playbackTracking.
        val tracking = post("player", JSONObject().put("videoId", videoId), false)
            .optJSONObject("playbackTracking") ?: return null
        // client playback nonce: 16 random url-safe characters
        val cpn = (1..16).map {
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_"[Random.nextInt(64)]
        }.joinToString("")
        // The playback ping is sent only when its URL exists, and a failed ping propagates as
        // IOException out of startWatch.
        tracking.optJSONObject("videostatsPlaybackUrl")?.optString("baseUrl")
            ?.takeIf { it.isNotBlank() }?.let { ping(it, "ver=2&cpn=$cpn") }
        // Without a watchtime URL, the result is still null even after the playback ping has gone
        // out.
        val watchtimeUrl = tracking.optJSONObject("videostatsWatchtimeUrl")?.optString("baseUrl")
            ?.takeIf { it.isNotBlank() } ?: return null
        return WatchSession(videoId, watchtimeUrl, cpn)
    }

    /**
     * Needs an id starting with UC and a nonblank title.
     */
    fun toSearchChannel(renderer: JSONObject): SearchHit.Channel? {
        val id = renderer.optString("channelId").takeIf { it.startsWith("UC") } ?: return null
        val title = text("title", renderer)?.takeIf { it.isNotBlank() } ?: return null
        // The texts are sorted by their content, not by field name. For example,
        // subscriberCountText "@name" and videoCountText "1.2M subscribers" give handle "@name"
        // and subscribers "1.2M subscribers", with no video count.
        val counts = listOfNotNull(text("subscriberCountText", renderer), text("videoCountText", renderer))
        val handle = counts.firstOrNull { it.startsWith("@") }
        val subscribers = counts.firstOrNull { !it.startsWith("@") && !it.contains("video", ignoreCase = true) }
        val videos = counts.firstOrNull { it.contains("video", ignoreCase = true) }
        // The present parts are joined with " · "; the summary is null when neither count text
        // exists.
        val summary = listOfNotNull(handle, subscribers, videos).joinToString(" \u00b7 ")
            .takeIf { it.isNotBlank() }
        val avatar = thumbnails(renderer)?.lastOrNull()?.let { absoluteUrl(it) }
        return SearchHit.Channel(ChannelRef(id, title, avatar), summary, null, emptyList())
    }

    fun toSearchVideo(renderer: JSONObject): SearchHit.Video? {
        // Members-only videos are dropped before parsing.
        if (isMembersOnly(renderer)) return null
        return parseVideoRenderer(renderer)?.let { SearchHit.Video(it, false) }
    }

    /**
     * Only video hits are kept, Shorts included; playlists and channels are skipped. The first
     * item for each id wins.
     */
    fun toShelfVideos(items: JSONArray?): List<VideoItem> {
        if (items == null) return emptyList()
        val seen = LinkedHashMap<String, VideoItem>()
        for (i in 0 until items.length()) {
            val hit = items.optJSONObject(i)?.let { parseSearchItem(it) } as? SearchHit.Video ?: continue
            seen.putIfAbsent(hit.item.id, hit.item)
        }
        return seen.values.toList()
    }

    /**
     * Runs on the IO dispatcher and always signs the request. It yields an empty string when the
     * response has no playlistId.
     */
    suspend fun createPlaylist(title: String, privacy: String, videoId: String): String =
        withContext(Dispatchers.IO) {
            post("playlist/create", JSONObject().put("title", title).put("privacyStatus", privacy)
                .put("videoIds", JSONArray().put(videoId)), false).optString("playlistId")
        }
}
