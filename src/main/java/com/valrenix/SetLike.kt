package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Apply [status] to [videoId]'s like/dislike state.
 * Endpoint map: Like -> like/like, Dislike -> like/dislike, None -> like/removelike.
 */
suspend fun setLike(status: LikeStatus, videoId: String) {
    withContext(Dispatchers.IO) {
        // Adding a LikeStatus value forces a new endpoint here, because the when must stay
        // exhaustive.
        val endpoint = when (status) {
            LikeStatus.Like -> "like/like"
            LikeStatus.Dislike -> "like/dislike"
            LikeStatus.None -> "like/removelike"
        }
        val body = JSONObject().put("target", JSONObject().put("videoId", videoId))
        // The response is discarded.
        InnerTube.post(endpoint, body, false)
    }
}
