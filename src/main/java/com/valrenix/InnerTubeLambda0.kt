/*
 * Visitors that search a JSON tree for one value and store it in a shared Ref. The values are a
 * redirect target, a comment view model, a comments continuation token, a byline name, browse
 * params, a continuation token or the best avatar URL. invoke casts its arguments to a String key
 * and a JSONObject node. Most branches stop writing once ref is set, so the first match wins, but
 * the comments-token branch keeps overwriting.
 */
package com.valrenix

import java.net.URLDecoder
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Tree visitors passed to walk(); `arity` selects which lookup runs.
class InnerTubeLambda0(
    private val ref: Ref.ObjectRef<Any?>,
    private val arity: Int,
) : (Any?, Any?) -> Unit {

    /**
     * Case 0 ignores the key and checks every node for a non-blank urlEndpoint.url.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (arity) {
            0 -> {
                val key       = p1 as String
                val candidate = p2 as JSONObject

                if (ref.element != null) return

                val urlRaw = candidate.optJSONObject("urlEndpoint")
                    ?.optString("url")?.takeIf { it.isNotBlank() }

                // A q query parameter is preferred and URL-decoded, e.g. ?a=1&q=abc%20d yields
                // "abc d"; if decoding throws, the raw URL is kept. A node without the URL writes
                // null, which leaves the search open for later nodes.
                ref.element = if (urlRaw != null) {
                    val q = Regex("[?&]q=([^&]+)").find(urlRaw)?.groupValues?.getOrNull(1)
                    q?.let {
                        runCatching {
                            URLDecoder.decode(it, "UTF-8")
                        }.getOrNull()
                    } ?: urlRaw
                } else null

                Unit
            }
            1 -> {
                val key = p1 as String
                val node = p2 as JSONObject
                if (ref.element == null && key == "commentViewModel" && node.has("commentKey")) {
                    ref.element = node
                }
            }
            2 -> {
                val key = p1 as String
                val node = p2 as JSONObject
                // Unlike the other cases, this one never checks ref first, so each later matching
                // command that has comment threads overwrites the token.
                if ((key == "reloadContinuationItemsCommand" || key == "appendContinuationItemsAction")) {
                    val items = node.optJSONArray("continuationItems") ?: return
                    val hasComments = (0 until items.length()).any { items.optJSONObject(it)?.has("commentThreadRenderer") == true }
                    if (hasComments) {
                        // The token comes only from the last continuation item: the first token
                        // string collectStrings finds under its continuationItemRenderer.
                        items.optJSONObject(items.length() - 1)?.optJSONObject("continuationItemRenderer")
                            ?.let { item -> collectStrings("token", item).firstOrNull() }
                            ?.let { token -> ref.element = token }
                    }
                }
            }
            3 -> {
                val key = p1 as String
                val node = p2 as JSONObject
                if (ref.element != null || key != "avatarStackViewModel") return
                // A byline such as "by Some Channel" becomes "Some Channel"; a blank result stays
                // null, so a later node can still match.
                ref.element = text("text", node)?.removePrefix("by ")?.trim()
                    ?.takeIf { it.isNotBlank() }
            }
            4 -> {
                val key = p1 as String
                val node = p2 as JSONObject
                if (ref.element != null || key != "browseEndpoint") return
                ref.element = node.optString("params").takeIf { it.isNotBlank() }
            }
            5 -> {
                val key = p1 as String
                val node = p2 as JSONObject
                if (ref.element != null || key != "continuationCommand") return
                ref.element = node.optString("token").takeIf { it.isNotBlank() }
            }
            else -> {
                val key = p1 as String
                val node = p2 as JSONObject
                // Only avatar view models are ranked. Each source's rank comes from =sN, then =wN,
                // then known thumbnail names, then 0, and an explicit width field overrides that
                // rank.
                if (ref.element != null || (key != "avatarViewModel" && key != "decoratedAvatarViewModel")) return

                val sources = node.optJSONObject("image")?.optJSONArray("sources") ?: return
                var best = ""
                var bestRank = -1
                for (i in 0 until sources.length()) {
                    val src = sources.optJSONObject(i) ?: continue
                    val url = src.optString("url")
                    if (url.isBlank()) continue
                    // A =s0 size is discarded, so =w or the name fallback is used instead; e.g. a
                    // URL with =s176 ranks 176 and beats one with =s88.
                    val side = Regex("=s(\\d+)").find(url)?.groupValues?.getOrNull(1)?.toIntOrNull()
                        ?.takeIf { it > 0 }
                    val size = side
                        ?: Regex("=w(\\d+)").find(url)?.groupValues?.getOrNull(1)?.toIntOrNull()
                        ?: when {
                            url.contains("maxresdefault") -> 1280
                            url.contains("sddefault") -> 640
                            url.contains("hqdefault") -> 480
                            url.contains("mqdefault") -> 320
                            else -> 0
                        }
                    val width = src.optInt("width", size)
                    // Strict greater-than keeps the earliest source among equal ranks.
                    if (width > bestRank) {
                        bestRank = width
                        best = url
                    }
                }
                // Reached only when no source qualified, e.g. all URLs blank or all widths
                // negative; the last source's URL is then tried.
                if (best.isEmpty()) {
                    best = sources.optJSONObject(sources.length() - 1)?.optString("url")
                        ?.takeIf { it.isNotBlank() }.orEmpty()
                }
                if (best.isNotEmpty()) ref.element = best
            }
        }
    }
}
