/*
 * Builds one SearchPage from an Innertube search response. The request carries either a fresh
 * query with optional params or a continuation token, and the response's sections come from
 * whichever of the two layouts is present. Each section is checked in turn for a next-page token,
 * then handled as a grid shelf, as a plain, reel or rich shelf, or as a single item. The local add
 * helper drops repeated non-shelf hits by identity key. A final pass folds a Channel hit and the
 * VIDEOS shelf right after it into one Channel.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Search results for one Innertube `search` call, in the server's order.
 *
 * The first page nests results in sectionListRenderer; later pages arrive as
 * appendContinuationItemsAction commands. Each section becomes a shelf, a loose
 * item from parseSearchItem, or supplies the next-page token.
 */

/**
 * Search `query`, or fetch the next page when `continuation` is given.
 *
 * `params` is an optional search-filter params blob. It is ignored when a
 * continuation is supplied.
 */
suspend fun InnerTube.search(query: String, params: String? = null, continuation: String? = null): SearchPage =
    withContext(Dispatchers.IO) {
        // A non-null continuation means query and params are not sent at all, so a later page is
        // defined only by its token.
        val body = if (continuation != null) {
            JSONObject().put("continuation", continuation)
        } else {
            JSONObject().put("query", query).apply {
                // Null or blank params are left out rather than sent as an empty field.
                if (!params.isNullOrBlank()) put("params", params)
            }
        }
        val root = InnerTube.postAny("search", body)
        val out = mutableListOf<SearchHit>()
        // Keys are compared with equals and hashCode, so the first hit with a given key keeps its
        // place and later equal ones are dropped.
        val identityKeys = HashSet<Any>()
        // Shelves are always kept; other hits are de-duplicated by identity.
        fun add(hit: SearchHit) {
            if (hit is SearchHit.Shelf || identityKeys.add(identityKey(hit))) out += hit
        }

        // Stays null when no section carries a token, and the returned page then has no next
        // token.
        var tokenSlot: String? = null
        // The first-page layout is tried first, and the continuation layout is read only when that
        // chain yields null; a response with neither gives an empty list.
        val sections: List<JSONObject> = root.optJSONObject("contents")
            ?.optJSONObject("twoColumnSearchResultsRenderer")
            ?.optJSONObject("primaryContents")
            ?.optJSONObject("sectionListRenderer")
            ?.let { InnerTube.flattenSearchSections(it.optJSONArray("contents")) }
            ?: root.optJSONArray("onResponseReceivedCommands").run {
                if (this == null) emptyList()
                else (0 until length()).flatMap { i ->
                    val action = optJSONObject(i)?.optJSONObject("appendContinuationItemsAction")
                    // Commands without an append action or without continuationItems add nothing,
                    // and the items of several commands are concatenated in order.
                    action?.optJSONArray("continuationItems")?.let(InnerTube::flattenSearchSections)
                        .orEmpty()
                }
            }
        if (sections.isEmpty()) {
            // No search sections: fall back to the generic feed parser.
            val page = InnerTube.parseFeed(root, true)
            // Each feed video becomes a non-short Video hit with the feed's own next token; this
            // path skips de-duplication and channel joining.
            return@withContext SearchPage(page.next, page.videos.mapTo(ArrayList()) { SearchHit.Video(it, short = false) })
        }
        sections.forEachIndexed { sectionIndex, section ->
            // The first continuation token found on any section is the next page.
            val token = section.optJSONObject("continuationItemRenderer")
                ?.optJSONObject("continuationEndpoint")?.optJSONObject("continuationCommand")
                ?.optString("token")?.takeIf { it.isNotBlank() }
                ?: section.optJSONObject("continuationItemViewModel")
                    ?.let { collectStrings("token", it) }?.firstOrNull()
            // With tokens on sections 2 and 5, tokenSlot keeps the one from section 2.
            if (token != null && tokenSlot == null) tokenSlot = token
            // A grid shelf ends handling of its section even when it yields nothing, so it is
            // never retried as another shelf type or as a loose item.
            section.optJSONObject("gridShelfViewModel")?.let { grid ->
                val videos = InnerTube.toShelfVideos(grid.optJSONArray("contents"))
                // Posts are looked for only when the grid has no videos, so a grid shelf holds
                // either shorts or posts, never both.
                val posts = if (videos.isEmpty()) InnerTube.parseCommunityPosts(grid, "", null).posts
                    else emptyList()
                if (videos.isNotEmpty() || posts.isNotEmpty()) {
                    val title = grid.optJSONObject("header")?.optJSONObject("sectionHeaderViewModel")
                        ?.let { text("headline", it) }?.takeIf { it.isNotBlank() }
                    // The id joins prefix, section index, title and first item id, as in
                    // grid:3:Shorts:abc; posts.first() runs only when videos is empty, and the
                    // check above then guarantees posts is non-empty.
                    add(SearchHit.Shelf(
                        "grid:$sectionIndex:${title.orEmpty()}:${(videos.firstOrNull()?.id ?: posts.first().id)}",
                        title,
                        if (posts.isNotEmpty()) SearchShelfKind.POSTS else SearchShelfKind.SHORTS,
                        videos,
                        posts,
                        when (val n = grid.opt("minCollapsedItemCount")) {
                            is Number -> n.toInt()
                            is String -> n.toIntOrNull()
                            else -> null
                        },
                    ))
                }
                return@forEachIndexed
            }
            (section.optJSONObject("shelfRenderer")
                ?: section.optJSONObject("reelShelfRenderer")
                ?: section.optJSONObject("richShelfRenderer"))
                ?.let { shelf ->
                    val content = shelf.optJSONObject("content")
                    // The first array that is present wins even if it is empty, and later
                    // candidates are not consulted.
                    val videos = InnerTube.toShelfVideos(
                        shelf.optJSONArray("items")
                            ?: shelf.optJSONArray("contents")
                            ?: content?.optJSONObject("verticalListRenderer")?.optJSONArray("items")
                            ?: content?.optJSONObject("horizontalListRenderer")?.optJSONArray("items")
                            ?: content?.optJSONObject("expandedShelfContentsRenderer")
                                ?.optJSONArray("items")
                            ?: content?.optJSONObject("gridRenderer")?.optJSONArray("items"),
                    )
                    val posts = if (videos.isEmpty()) InnerTube.parseCommunityPosts(shelf, "", null).posts
                        else emptyList()
                    if (videos.isNotEmpty() || posts.isNotEmpty()) {
                        val title = text("title", shelf)?.takeIf { it.isNotBlank() }
                        // The collapsed count is read only from verticalListRenderer content; a
                        // number or numeric string is used, anything else gives null.
                        add(SearchHit.Shelf(
                            "shelf:$sectionIndex:${title.orEmpty()}:${(videos.firstOrNull()?.id ?: posts.first().id)}",
                            title,
                            if (posts.isNotEmpty()) SearchShelfKind.POSTS else SearchShelfKind.VIDEOS,
                            videos,
                            posts,
                            when (val n = content?.optJSONObject("verticalListRenderer")
                                ?.opt("collapsedItemCount")) {
                                is Number -> n.toInt()
                                is String -> n.toIntOrNull()
                                else -> null
                            },
                        ))
                    }
                    return@forEachIndexed
                }
            // A section that is neither kind of shelf goes to parseSearchItem, and a null result
            // is dropped.
            InnerTube.parseSearchItem(section)?.let(::add)
        }
        // Join a channel header to an immediately following video shelf.
        val joined = ArrayList<SearchHit>(out.size)
        var j = 0
        while (j < out.size) {
            val channel = out[j]
            val shelf = out.getOrNull(j + 1) as? SearchHit.Shelf
            // [Channel, Shelf(VIDEOS), Video] becomes [Channel with the shelf's title and videos,
            // Video]; a Channel followed by a SHORTS or POSTS shelf stays separate.
            if (channel is SearchHit.Channel && shelf?.kind == SearchShelfKind.VIDEOS) {
                joined += SearchHit.Channel(channel.ref, channel.meta, shelf.title, shelf.videos)
                // Stepping by two consumes the shelf, so it is not also emitted on its own.
                j += 2
            } else {
                joined += channel
                j++
            }
        }
        SearchPage(tokenSlot, joined)
    }
