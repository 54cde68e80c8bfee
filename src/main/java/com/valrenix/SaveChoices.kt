package com.valrenix

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The playlists the Save dialog offers for [videoId], or the Library's
 * playlists when the dialog lists none.
 */
suspend fun InnerTube.saveChoices(videoId: String): List<PlaylistChoice> = withContext(Dispatchers.IO) {
    val body = JSONObject()
        .put("videoIds", JSONArray().put(videoId))
        .put("excludeWatchLater", false)

    val response = post("playlist/get_add_to_playlist", body, false)
    val choices = LinkedHashMap<String, Any>()
    // Each playlistAddToOptionRenderer becomes a choice; the first entry seen for an id is kept.
    val choice = AccountLambda2(choices, 0)
    walk(response) { key, node -> if (node is JSONObject) choice(key, node) }
    val result = choices.values.filterIsInstance<PlaylistChoice>()
    if (result.isNotEmpty()) return@withContext result

    Log.w("Yuno", "playlists: no choices in the Save dialog's answer, using the Library's list")
    // Fallback choices carry only the id and title; the other two fields are null.
    playlists().map { PlaylistChoice(it.id, it.title, null, null) }
}
