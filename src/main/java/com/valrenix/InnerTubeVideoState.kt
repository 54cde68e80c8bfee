package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The account's own state on one video, read from `next`: its like status, whether it subscribes
 * to the uploader, the uploader's channel id and the notification bell.
 *
 * When the channel id is known, [Bells] learns that state together with the owner's title and
 * avatar.
 */
suspend fun InnerTube.videoState(videoId: String): VideoAccountState = withContext(Dispatchers.IO) {
    val body = JSONObject().put("videoId", videoId)
    val root = post("next", body, false)

    var like = LikeStatus.None
    var sub: Boolean? = null
    var channelId: String? = null
    var bell: Boolean? = null
    // The walk visits every node, so a later match overwrites an earlier one.
    walk(root) { r ->
        r.optJSONObject("likeButtonViewModel")?.optString("likeStatus")?.takeIf { it.isNotEmpty() }
            ?.let { like = LikeStatus.fromWire(it) }
        r.optJSONObject("subscribeButtonRenderer")?.let { button ->
            if (button.has("subscribed")) sub = button.optBoolean("subscribed")
            button.optString("channelId").takeIf { it.isNotEmpty() }?.let { channelId = it }
            button.optJSONObject("notificationPreferenceButton")
                ?.optJSONObject("subscriptionNotificationToggleButtonRenderer")
                ?.let { toggle -> bell = toggle.optInt("currentStateId") == 3 }
        }
    }

    val channel = channelId
    // The state is built before Bells.learn and is returned whether or not a channel id was found.
    val present = VideoAccountState(like, sub, channel, bell)
    val owner = findObject("videoOwnerRenderer", root)
    if (channel != null) {
        val title = if (owner != null) text("title", owner) else null
        val thumb = owner?.let { thumbnails(it) }?.lastOrNull()?.let { absoluteUrl(it) }
        Bells.learn(channel, sub, bell, title, thumb)
    }
    present
}
