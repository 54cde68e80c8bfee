/*
 * Collects items from JSON nodes into a shared insertion-ordered map keyed by id, acting as a
 * callback that gets each node's key and object. classId picks what is collected: playlist
 * choices, shorts, playlists, or channels for any other value. Each id keeps the first entry seen,
 * so the map's order follows first encounter.
 */
package com.valrenix

import org.json.JSONObject

class AccountLambda2(private val map: LinkedHashMap<String, Any>, private val classId: Int) : (String, JSONObject) -> Unit {
    override fun invoke(key: String, obj: JSONObject) {
        when (classId) {
            0 -> if (key == "playlistAddToOptionRenderer") {
                val playlistId = obj.optString("playlistId")
                // Blank ids are skipped, and an id already in the map is not overwritten.
                if (!playlistId.isBlank() && map[playlistId] == null) {
                    val title = text("title", obj) ?: ""
                    // null when the playlist holds only some of the selected videos
                    val selected = when (obj.optString("containsSelectedVideos")) {
                        "ALL" -> true
                        "NONE" -> false
                        else -> null
                    }
                    val privacy = obj.optString("privacy").takeIf { !it.isBlank() }
                    map[playlistId] = PlaylistChoice(playlistId, title, selected, privacy)
                }
            }
            1 -> if (key == "shortsLockupViewModel" || key == "reelItemRenderer") {
                // A null parse result adds nothing, and putIfAbsent keeps the earlier item for a
                // repeated id.
                InnerTube.parseShortLockup(obj)?.let { map.putIfAbsent(it.id, it) }
            }
            // There is no key check here, so playlistOf alone decides from the key whether the
            // node yields a playlist.
            2 -> InnerTube.playlistOf(key, obj)?.let { map.putIfAbsent(it.id, it) }
            else -> if (key == "channelRenderer" || key == "gridChannelRenderer") {
                val channelId = obj.optString("channelId")
                if (!channelId.isBlank() && map[channelId] == null) {
                    val title = text("title", obj) ?: ""
                    val thumbnail = thumbnails(obj)?.lastOrNull()?.let { InnerTube.absoluteUrl(it) }
                    map[channelId] = ChannelRef(channelId, title, thumbnail)
                }
            }
        }
    }
}
