package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The channels listed on the account's FEchannels page, in the order they were found. */
suspend fun InnerTube.channels(): List<PlaylistChoice> = withContext(Dispatchers.IO) {
    val merged = linkedMapOf<String, PlaylistChoice>()
    walk(post("browse", JSONObject().put("browseId", "FEchannels"), false)) {
        // putIfAbsent keeps the first choice seen for each id, so later duplicates in the walk are
        // dropped and first-seen order holds.
        choice()?.let { merged.putIfAbsent(it.id, it) }
    }
    merged.values.toList()
}
