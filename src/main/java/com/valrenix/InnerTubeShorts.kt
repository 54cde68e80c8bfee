package com.valrenix

import java.io.IOException
import java.util.Base64
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Shorts. With a [token] this just loads the next part of the `reel/reel_watch_sequence` stream.
 *
 * Without one we first need a seed Short:
 *
 * - Signed in → browse `FEwhat_to_watch` and take the first Short found in it.
 * - Otherwise, or when that finds nothing → search for "shorts" and take a random one of the first
 *   ten Shorts in the results.
 *
 * The seed then opens a `reel/reel_watch_sequence` stream. The seed itself is added after the
 * stream's items, with any copy of it in the stream removed.
 */
suspend fun InnerTube.shorts(token: String? = null): FeedPage = withContext(Dispatchers.IO) {
    if (token != null) {
        val body = JSONObject().put("sequenceParams", token)
        return@withContext parseShorts(postAny("reel/reel_watch_sequence", body))
    }

    val seedId = (if (Account.signedIn) {
        // A failed browse yields null here, so a signed-in user still falls through to the search
        // path.
        runCatching {
            val feed = post("browse", JSONObject().put("browseId", "FEwhat_to_watch"), false)
            feed.findShortsIds().firstOrNull()
        }.getOrNull()
    } else null) ?: run {
        val results = postAny("search", JSONObject().put("query", "shorts"))
        // An empty result makes randomOrNull return null, which reaches the IOException below.
        results.findShortsIds().take(10).randomOrNull()
    } ?: throw IOException("YouTube didn't offer any Shorts right now.")

    // sequenceParams is a small protobuf: field 1 carries the seed id, the trailing bytes are fixed.
    val idBytes = seedId.toByteArray(Charsets.UTF_8)
    // The length is written as one byte, which is a valid protobuf varint only for ids shorter
    // than 128 bytes.
    val params = byteArrayOf(10, idBytes.size.toByte()) + idBytes + byteArrayOf(42, 2, 24, 5, 80, 25)
    val sequenceBody = JSONObject().put("sequenceParams", Base64.getEncoder().encodeToString(params))
    val page = parseShorts(postAny("reel/reel_watch_sequence", sequenceBody))
    val seedPinned = listOf(shortItem(seedId, null))
    // The seed is dropped from the stream so it appears only once, as the last item.
    val withoutDupe = page.videos.filterNot { it.id == seedId }

    page.copy(videos = withoutDupe + seedPinned)
}

/** Ids of the Shorts found anywhere in a response, in order and without repeats. */
private fun JSONObject.findShortsIds(): List<String> {
    // The LinkedHashSet keeps first-seen order and ignores later repeats of an id.
    val ids = LinkedHashSet<String>()
    walk(this) { node ->
        node.optJSONObject("reelWatchEndpoint")?.optString("videoId")?.takeIf { it.isNotEmpty() }
            ?.let { ids.add(it) }
    }
    return ids.toList()
}
