package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Add a video to, or remove it from, a playlist.
 *
 * Adding sends ACTION_ADD_VIDEO with addedVideoId; removing sends
 * ACTION_REMOVE_VIDEO_BY_VIDEO_ID with removedVideoId.
 *
 * @param videoId the target video
 * @param playlistId the playlist to edit
 * @param add true to add, false to remove
 */
suspend fun setInPlaylist(videoId: String, playlistId: String, add: Boolean) {
    withContext(Dispatchers.IO) {
        // Each action names its video field differently: addedVideoId for adds, removedVideoId for
        // removals.
        val action = if (add) {
            JSONObject().put("action", "ACTION_ADD_VIDEO").put("addedVideoId", videoId)
        } else {
            JSONObject().put("action", "ACTION_REMOVE_VIDEO_BY_VIDEO_ID").put("removedVideoId", videoId)
        }
        val body = JSONObject()
            .put("playlistId", playlistId)
            .put("actions", JSONArray().put(action))
        // The response is not inspected, so failures surface only if post throws.
        InnerTube.post("browse/edit_playlist", body, false)
    }
}
