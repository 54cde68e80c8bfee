/*
 * Subscribes to or unsubscribes from one channel by posting its id, in a one-element channelIds
 * array, to the matching subscription endpoint on the IO dispatcher.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Subscribe to or unsubscribe from [channelId].
 */
suspend fun setSubscribed(channelId: String, subscribed: Boolean) {
    withContext(Dispatchers.IO) {
        val endpoint = if (subscribed) "subscription/subscribe" else "subscription/unsubscribe"
        val body = JSONObject().put("channelIds", JSONArray().put(channelId))
        InnerTube.post(endpoint, body, false)
    }
}
