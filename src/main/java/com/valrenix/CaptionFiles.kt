package com.valrenix

import android.util.LruCache

import android.util.Log

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

/**
 * The LruCache holds at most 12 files, counted by entries, not size.
 */
object CaptionFiles {
    // Parsed caption files by URL.
    val cache = LruCache<String, List<CaptionCue>>(12)

    /** The cues of [track], from the cache or downloaded and parsed. */
    suspend fun load(track: CaptionTrack): List<CaptionCue> {
        // The cache is checked outside the IO switch. Two loads of one URL at once both download,
        // and the later put wins.
        cache[track.url]?.let { return it }
        return withContext(Dispatchers.IO) {
        val body = Net.client.newCall(Request.Builder().url(track.url)
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0")
            .build()).execute()
            .use { if (!it.isSuccessful) throw IOException("HTTP ${it.code}"); it.body?.string() ?: "" }
        // A missing or blank body is an error, so it's never cached as an empty list.
        if (body.isBlank()) throw IOException("empty caption file")

        // A file with no <body> parses as empty and caches zero cues. Cues are sorted by start,
        // whatever order the file lists them in.
        val out = Srv3.paragraph.findAll(body.substringAfter("<body>", "").substringBefore("</body>"))
            .mapNotNull(Srv3.line(track.auto)).sortedBy { it.startMs }.toList()

        Log.i("Yuno", "captions: ${track.language}${if (track.auto) " (auto)" else ""} ${out.size} lines")
        cache.put(track.url, out)
        out
        }
    }

}

/**
 * Reads one `<p>` cue of an srv3 file; with [words], its `<s>` word timings too. Null for a cue
 * without timing or text.
 */
@Suppress("UNCHECKED_CAST")
fun Srv3.line(words: Boolean): (MatchResult) -> CaptionCue? =
    Srv3ExternalSyntheticLambda5(0, words) as (MatchResult) -> CaptionCue?
