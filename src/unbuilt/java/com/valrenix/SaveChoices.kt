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
    val choices = linkedMapOf<String, PlaylistChoice>()
    // A later entry with the same id replaces the earlier value but keeps the earlier position in
    // the map.
    walk(response) { choice()?.let { choices[it.id] = it } }
    val result = choices.values.toList()
    if (result.isNotEmpty()) return@withContext result

    Log.w("Yuno", "playlists: no choices in the Save dialog's answer, using the Library's list")
    // Fallback choices carry only the id and title; the other two fields are null.
    playlists().map { PlaylistChoice(it.id, it.title, null, null) }
}
