package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Every playlist the account has, except Watch later and Liked. */
suspend fun InnerTube.playlists(): List<PlaylistRef> = withContext(Dispatchers.IO) {
    // Only the exact ids WL and LL are dropped; the parsed order is kept.
    parsePlaylists(post("browse", JSONObject().put("browseId", "FEplaylist_aggregation"), false))
        .filter { it.id != "WL" && it.id != "LL" }
}
