package com.valrenix

import android.content.SharedPreferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

import java.io.IOException
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

import okhttp3.Request

import org.json.JSONArray

// SponsorBlock — crowd-sourced sponsor segments from the public community DB
// (sponsor.ajay.app), on by default. The video id is never sent, only the first 4 hex
// chars of its SHA-256; the server returns every video matching that prefix and only
// the entry that matches our id is read, locally.
object SponsorBlock {
    /**
     * key is the API category name. It is sent in the query and matched against each returned
     * segment.
     */
    enum class Category(val key: String, val title: String, val blurb: String) {
        Sponsor("sponsor", "Sponsors", "Paid promotions, shoutouts and referral slots."),
        Intro("intro", "Intro", "Intro animations and all-silent intros."),
        Outro("outro", "Outro", "Endcards, credits and pointers to other videos."),
        Selfpromo("selfpromo", "Promo", "\"Support the creator\", Patreon and merch pitches."),
        NonMusic("music_offtopic", "Tangents", "Couch jokes, chats and other off-topic segments."),
        Interaction("interaction", "Reminders", "\"Smash the like\" and subscribe reminders."),
        Preview("preview", "Previews", "Recaps of previous episodes and trailers."),
        Filler("filler", "Filler", "Tangents too short to be off-topic music.");

        val color: Color get() = when (this) {
            Sponsor -> Color(0xFFFF3B30)
            Selfpromo -> Color(0xFFFF9500)
            Interaction -> Color(0xFFD60000)
            Intro -> Color(0xFF64D2FF)
            Outro -> Color(0xFF5856D6)
            Preview -> Color(0xFF5AC8FA)
            Filler -> Color(0xFF8E8E93)
            NonMusic -> Color(0xFF32D74B)
        }

        // Every category but Interaction auto-skips by default.
        val autoSkip: Boolean get() = this != Interaction

        /** What happens at this category's segments unless the user chose otherwise. */
        val defaultAction: Action get() = if (autoSkip) Action.Auto else Action.Button

        /** The key this category's action is stored under: Reminders' stays poi_highlight, as saved before. */
        val prefKey: String get() = if (this == Interaction) "poi_highlight" else key

        companion object {
            /**
             * Rebuilt on every read. It holds every entry except Interaction.
             */
            val DEFAULT: Set<Category> get() = entries.filter { it.autoSkip }.toSet()
        }
    }

    /**
     * startMs and endMs are milliseconds. Segments from request always span at least 1000 ms.
     */
    data class Segment(val uuid: String, val category: Category, val startMs: Long, val endMs: Long)

    // `at` is when the skip fired.
    data class Skip(val videoId: String, val segment: Segment, val at: Long = System.currentTimeMillis())

    val cache = ConcurrentHashMap<String, List<Segment>?>()
    lateinit var prefs: SharedPreferences

    var enabled: Boolean by mutableStateOf(true)

    /** At a segment: skip it at once, or offer a skip button. */
    enum class Action { Auto, Button }

    /** How long a skip can be undone, in ms. */
    const val UNDO_WINDOW_MS = 5_000L

    // Per-category skip action, keyed by category.
    val actions = mutableStateMapOf<Category, Action>()

    val forUi = mutableStateMapOf<String, List<Segment>>()

    fun request(videoId: String): List<Segment> {
        // This is lowercase hex of the SHA-256 of the id's UTF-8 bytes: 32 bytes give 64
        // characters.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(videoId.toByteArray()).joinToString("") { "%02x".format(it) }
        // Four hex chars are 16 bits, so the query names one of 65,536 buckets that many videos
        // share.
        val prefix = digest.take(4)
        // Every category is requested, whatever the user's settings, as a URL-encoded JSON array
        // such as ["sponsor","intro",...].
        val cats = JSONArray(Category.entries.map { it.key }).toString()
        val url = "https://sponsor.ajay.app/api/skipSegments/$prefix?categories=${URLEncoder.encode(cats, "UTF-8")}&actionType=skip"
        val req = Request.Builder()
            .url(url)
            // The client identifies itself to the API.
            .header("User-Agent", "Yuno/1.2.0")
            .build()
        // execute blocks the calling thread. use closes the response on every return and throw.
        return Net.client.newCall(req).execute().use { resp ->
            if (resp.code == 404) return@use emptyList()   // no segments for this video
            // Throwing lets callers tell a failed request apart from a video with no segments.
            if (!resp.isSuccessful) throw IOException("SponsorBlock ${resp.code}")
            val arr = JSONArray(resp.body?.string().orEmpty())
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                if (obj.optString("videoID") != videoId) continue
                val segs = obj.optJSONArray("segments") ?: return@use emptyList()
                return@use (0 until segs.length()).mapNotNull { j ->
                    val s = segs.optJSONObject(j) ?: return@mapNotNull null
                    // An unknown category key drops only that segment, not the whole list.
                    val cat = Category.entries.firstOrNull { it.key == s.optString("category") }
                        ?: return@mapNotNull null
                    val arr2 = s.optJSONArray("segment") ?: return@mapNotNull null
                    // Times arrive in seconds: [12.5, 47.25] becomes 12500 to 47250 ms.
                    val start = (arr2.optDouble(0) * 1000).toLong()
                    val end = (arr2.optDouble(1) * 1000).toLong()
                    if (end - start < 1000) return@mapNotNull null   // segments shorter than a second are dropped
                    Segment(s.optString("UUID"), cat, start, end)
                }.sortedBy { it.startMs }
            }
            emptyList()
        }
    }

    /**
     * The segments of [videoId], from the cache or asked for (this blocks), and kept for the
     * scrubber; null while SponsorBlock is off or when the request failed.
     */
    fun segmentsFor(videoId: String): List<Segment>? {
        if (!enabled) return null
        cache[videoId]?.let { return it }
        val segments = runCatching { request(videoId) }.getOrNull() ?: return null
        cache[videoId] = segments
        forUi[videoId] = segments
        return segments
    }

    // The most recent skip.
    var lastSkip: Skip? by mutableStateOf(null)
}
