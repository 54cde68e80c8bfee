/*
 * Posts a one-video playlist to playlist/create and returns the id from the reply.
 */
package com.valrenix

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Creates a playlist holding [videoId] and returns the new playlist's id. */
suspend fun InnerTube.createPlaylist(
    title: String,
    privacy: String,
    videoId: String,
): String = withContext(Dispatchers.IO) {
    val body = JSONObject()
        .put("title", title)
        .put("privacyStatus", privacy)
        .put("videoIds", JSONArray().put(videoId))

    val id = post("playlist/create", body, false).optString("playlistId")
    // optString returns an empty string for a missing playlistId, so an absent field also fails
    // this check.
    if (id.isBlank()) throw IOException("YouTube didn't create the playlist")
    id
}
