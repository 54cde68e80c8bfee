/*
 * Looks up a channel's avatar URL by browsing the channel id and searching only the response
 * header.
 */
package com.valrenix

import kotlin.jvm.internal.Ref
import org.json.JSONObject

fun InnerTube.channelAvatarUrl(channelId: String): String? {
        val root = InnerTube.postAny("browse", JSONObject().put("browseId", channelId))
        // A response without a header returns null before any walk.
        val header = root.optJSONObject("header") ?: return null
        // Picks the largest avatar image found under the header.
        val ref = Ref.ObjectRef<Any?>()
        // Arity 6 selects the avatar branch, which stores at most one URL string in ref.
        walk(header, InnerTubeLambda0(ref, 6))
        val raw = ref.element as String? ?: return null
        return normalizeChannelAvatarUrl(InnerTube.absoluteUrl(raw))
    }
