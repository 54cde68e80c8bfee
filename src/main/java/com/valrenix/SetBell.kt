package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URLEncoder
import java.util.Base64
import org.json.JSONObject

/**
 * Set a channel's notification-bell level via notification/modify_channel_preference.
 *
 * The level is sent as a protobuf blob in `params`:
 *   F1(channelId) F2(F1(level)) F3(0) F4(4)
 * with level 2 when [all] is true and 1 otherwise.
 *
 * @param channelId the channel the bell acts on
 * @param all true for all notifications
 */
suspend fun setBell(channelId: String, all: Boolean) {
    withContext(Dispatchers.IO) {
        val body = JSONObject()
        // Level 2 means all notifications and 1 means the other level.
        val level = if (all) 2 else 1
        val inner = channelId.toByteArray().let {
            // 0x0A and a one-byte length frame the channel id as field 1. The fixed tail encodes
            // F2(F1(level)), F3 = 0 and F4 = 4.
            byteArrayOf(0x0A, it.size.toByte()) + it + byteArrayOf(0x12, 0x02, 0x08, level.toByte(), 0x18, 0x00, 0x20, 0x04)
        }
        // The blob is Base64-encoded first, then URL-encoded so '+', '/' and '=' are escaped.
        val params = URLEncoder.encode(Base64.getEncoder().encodeToString(inner), "UTF-8")
        body.put("params", params)
        InnerTube.post("notification/modify_channel_preference", body, false)
    }
}
