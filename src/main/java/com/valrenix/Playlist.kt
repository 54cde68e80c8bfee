package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A playlist's videos. The first page also carries a header with the owner
 * and the description.
 */
suspend fun InnerTube.playlist(id: String, next: String?): FeedPage = withContext(Dispatchers.IO) {
    val body = if (next != null) {
        JSONObject().put("continuation", next)
    } else {
        // The browse id is the playlist id behind a "VL" prefix.
        JSONObject().put("browseId", "VL$id")
    }

    val response = postAny("browse", body)
    val page = parseFeed(response, false)
    // Continuation pages carry no header, so header parsing is skipped.
    if (next != null) return@withContext page

    val pageHeader = findObject("pageHeaderViewModel", response)
    val playlistHeader = findObject("playlistHeaderRenderer", response)
    val sidebar = findObject("playlistSidebarPrimaryInfoRenderer", response)

    // The newer page header's metadata first, then the older header's owner text.
    val title = pageHeader?.optJSONObject("metadata")
        ?.let { meta ->
            var owner: String? = null
            // Only the first "text" found in walk order is kept as the owner.
            walk(meta) { if (owner == null) owner = text("text", it) }
            owner
        }
        ?: playlistHeader?.let { text("ownerText", it) }
            ?.trim()?.takeIf { it.isNotBlank() }

    // The page header's description preview first, then the sidebar's.
    val description = (pageHeader
        ?.optJSONObject("description")
        ?.optJSONObject("descriptionPreviewViewModel")
        ?.let { text("description", it) }
        ?: sidebar?.let { text("description", it) })
        ?.trim().orEmpty()

    // The playlist's own name: the newer page header's title, else the older header's.
    val name = pageHeader?.optJSONObject("title")?.optJSONObject("dynamicTextViewModel")?.let { text("text", it) }
        ?: playlistHeader?.let { text("title", it) }

    // The description is never null, empty when neither source has one; the title may be null.
    page.copy(playlistHeader = PlaylistHeaderInfo(title, description, name))
}
