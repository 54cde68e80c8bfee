package com.valrenix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.stream.Frameset

/**
 * YouTube's scrub-preview "storyboards" — the seek-bar thumbnail sprite grids shown
 * while you drag the progress bar. NewPipe Extractor surfaces them as [Frameset]s.
 *
 * We keep it simple & reliable:
 * - [preload] pulls the frame layout off the cached stream info (loading it if it
 *   isn't cached yet).
 * - [frameBitmap] downloads each atlas JPEG once, caches it decoded for the video
 *   being scrubbed, and crops the single frame for a position out of it.
 *
 * Atlas URLs come from the per-frame [Frameset.getUrls] the extractor already built.
 */
object ScrubStoryboards {
    /**
     * ConcurrentHashMap rejects null values, so only found framesets are cached; a video without
     * storyboards is looked up again on every call.
     */
    private val framesets = ConcurrentHashMap<String, Frameset?>()
    private val sprites = ConcurrentHashMap<String, Bitmap>()
    /** The video whose atlases [sprites] currently holds; switching videos empties it. */
    @Volatile private var spritesVideoId: String? = null

    private fun resolveFrameset(videoId: String): Frameset? {
        framesets[videoId]?.let { return it }
        // A failed load is swallowed and treated like a video with no frames.
        val info = runCatching { StreamCache.get(videoId) ?: StreamCache.getOrLoad(videoId) }.getOrNull()
        val sets = info?.previewFrames.orEmpty()
        if (sets.isEmpty()) {
            Log.i("Yuno","scrub preview: no storyboard frames for $videoId")
            return null
        }
        // Smallest rendition first; take the second one, falling back to the first.
        val pick = sets.sortedBy { it.frameWidth }
            .getOrNull(1) ?: sets.firstOrNull() ?: return null
        framesets[videoId] = pick
        Log.i("Yuno","scrub preview: ${pick.frameWidth}×${pick.frameHeight}, ${pick.totalCount} frames / ${pick.durationPerFrame}ms for $videoId")
        return pick
    }

    /** The [Frameset] for [videoId] (null if the storyboard isn't available). */
    suspend fun preload(videoId: String): Frameset? = withContext(Dispatchers.IO) { resolveFrameset(videoId) }

    /** The frame image for [positionMs] within [videoId], or null if we can't get it yet.
     *  Downloads and decodes the atlas JPEG on [Dispatchers.IO], off the main thread. */
    suspend fun frameBitmap(videoId: String, positionMs: Long): Bitmap? = withContext(Dispatchers.IO) {
        val fs = resolveFrameset(videoId) ?: return@withContext null
        val bounds = fs.getFrameBoundsAt(positionMs) // [atlasIndex, x1, y1, x2, y2]
        // An atlas index past the end of the URL list gives no preview.
        val url = fs.urls.getOrNull(bounds[0]) ?: return@withContext null
        if (spritesVideoId != videoId) {
            sprites.clear()
            spritesVideoId = videoId
        }
        val atlas = sprites[url] ?: run {
            // Plain OkHttp GET with just a browser User-Agent. `runCatching` so a bad
            // response degrades to "no preview" instead of crashing the seek drag.
            val bytes = runCatching {
                val resp = Net.client.newCall(okhttp3.Request.Builder().url(url)
                    .header("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0")
                    .build()).execute()
                resp.use { if (it.isSuccessful) it.body?.bytes() else null }
            }.getOrNull()
            // Undecodable bytes yield null and nothing is cached, so the next call downloads the
            // atlas again.
            val decoded = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                ?: return@withContext null
            decoded.also { sprites[url] = it }
        }
        // Clamping keeps the crop inside the atlas and at least 1px each way: atlas 800 wide,
        // x1=760, x2=880 gives x=760, x2=800, width 40.
        val x = bounds[1].coerceIn(0, atlas.width - 1)
        val y = bounds[2].coerceIn(0, atlas.height - 1)
        val x2 = bounds[3].coerceIn(x + 1, atlas.width)
        val y2 = bounds[4].coerceIn(y + 1, atlas.height)
        val w = minOf(x2 - x, fs.frameWidth)
        val h = minOf(y2 - y, fs.frameHeight)
        // Since x2 > x and y2 > y, this only trips when frameWidth or frameHeight is zero or
        // negative.
        if (w <= 0 || h <= 0) return@withContext null
        Bitmap.createBitmap(atlas, x, y, w, h)
    }
}
