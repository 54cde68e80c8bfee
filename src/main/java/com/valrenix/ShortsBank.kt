package com.valrenix

import android.os.SystemClock
import android.util.Log

import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.source.MergingMediaSource

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.YoutubeProgressiveDashManifestCreator
import org.schabi.newpipe.extractor.stream.DeliveryMethod
import org.schabi.newpipe.extractor.stream.Stream
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * Keeps shorts fully cached ahead of playback: the video and the audio track of each one, every
 * track played as its own DASH stream. The banked entries and the feed position ([next]) are
 * saved to [indexFile].
 */
object ShortsBank {
    /**
     * A length of 0 or below means unknown, and the track is cached in one request.
     */
    class Track(val bytes: Long, val url: String, val manifest: String)

    class Entry(
        val item: VideoItem,
        val aspect: Float,
        val video: Track,
        val audio: Track,
    )

    /**
     * Every access is synchronized on this map, and insertion order is kept.
     */
    val entries = LinkedHashMap<String, Entry>()

    // Network source for both the bank's downloads and playback misses.
    private val upstream: OkHttpDataSource.Factory by lazy { Net.exempt(Net.NET) }
    var cache: SimpleCache? = null
    var indexFile: File? = null
    @set:JvmName("storeNext")
    var next: String? = null

    /**
     * Caches both tracks whole, range by range, skipping ranges already cached, then banks the
     * entry and saves the index.
     */
    suspend fun download(
        video: Track,
        audio: Track,
        item: VideoItem,
        aspect: Float,
    ): Int = withContext(Dispatchers.IO) {
        val cache = cache ?: error("no media cache")
        val up = upstream.createDataSource()
        val writer = up?.let { CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE) }
        val reader = CacheDataSource(cache, up, FileDataSource(), writer, 0, null)

        val t = SystemClock.elapsedRealtime()
        for (track in listOf(video, audio)) {
            // Unknown length: cache it in one request.
            if (track.bytes <= 0L) {
                CacheWriter(reader, DataSpec(track.url.toUri()), null, null).cache()
                continue
            }

            var pos = 0L
            while (pos < track.bytes) {
                // Cancellation is checked between ranges, so a cancelled download stops at a range
                // boundary. The unknown-length path has no such check.
                coroutineContext.ensureActive()
                // A 2.5 MiB track is cached as 1 MiB, 1 MiB, then 0.5 MiB.
                val len = minOf(LIMIT, track.bytes - pos)
                // Ranges are looked up under the track URL, so a download resumed after a cancel
                // or failure fetches only the ranges still missing.
                if (!cache.isCached(track.url, pos, len))
                    CacheWriter(reader, DataSpec(track.url.toUri(), pos, len), null, null).cache()
                pos += len
            }
        }

        val entry = Entry(item, aspect, video, audio)
        // The entry is banked only after both tracks are fully cached. If caching throws, nothing
        // is added or saved.
        synchronized(entries) { entries[item.id] = entry }
        save()

        // For example, 3,145,728 + 1,048,576 bytes is 4096 KB.
        val kb = (video.bytes + audio.bytes) / 1024
        val ms = SystemClock.elapsedRealtime() - t
        val size = synchronized(entries) { entries.size }
        Log.i("Yuno", "shorts bank: ${item.id} banked ($kb KB in $ms ms; $size ready)")
    }

    /**
     * Plays a banked video: the video and the audio as separate DASH streams built from the saved
     * manifests, merged, and read through the media cache when there is one.
     */
    fun mediaSource(
        video: Track,
        audio: Track,
        item: MediaItem,
    ): MergingMediaSource {
        val cache = cache
        val source: DataSource.Factory =
            if (cache == null) upstream
            else CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstream)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        val dash = DashMediaSource.Factory(source)
        // Period offsets are adjusted and durations clipped, so the video and audio sources play
        // as one timeline.
        return MergingMediaSource(true, true, dashSource(dash, item, video), dashSource(dash, item, audio))
    }

    private fun dashSource(
        dash: DashMediaSource.Factory,
        item: MediaItem,
        track: Track,
    ) = dash.createMediaSource(DashManifestParser().parse(track.url.toUri(), track.manifest.byteInputStream()), item)

    fun has(id: String) = synchronized(entries) { id in entries }

    fun entries(): List<Entry> = synchronized(entries) { entries.values.toList() }

    /**
     * Forgets a video that's been watched, so the saved index no longer keeps it.
     */
    fun forget(id: String) {
        // An id that isn't banked returns without saving.
        val entry = synchronized(entries) { entries.remove(id) } ?: return
        val size = synchronized(entries) { entries.size }
        Log.i("Yuno", "shorts bank: ${entry.item.id} seen, forgotten ($size left)")
        save()
    }

    /** Empties the bank, for a fresh feed that starts from new Shorts. */
    fun reset() {
        synchronized(entries) { entries.clear() }
        next = null
        save()
    }

    fun setNext(next: String?) {
        // The index is saved only when the position changes.
        if (next == ShortsBank.next) return
        ShortsBank.next = next
        save()
    }

    /**
     * Persists what's already banked and where in the feed the bank got to, through a temporary
     * file renamed over the index.
     */
    fun save() {
        val file = indexFile ?: return

        val json = JSONObject().put("next", next)
        val array = JSONArray()
        // This is a snapshot taken under the lock, so the entries are serialized without holding
        // it.
        for (entry in entries()) {
            val item = entry.item
            val video = entry.video
            val audio = entry.audio
            array.put(
                JSONObject()
                    .put("id", item.id)
                    .put("title", item.title)
                    .put("channel", item.channel)
                    .put("channelUrl", item.channelUrl)
                    .put("thumbnail", item.thumbnail)
                    .put("avatar", item.avatar)
                    .put("durationSec", item.durationSec)
                    .put("aspect", entry.aspect)
                    .put("video", JSONObject().put("url", video.url).put("manifest", video.manifest).put("bytes", video.bytes))
                    .put("audio", JSONObject().put("url", audio.url).put("manifest", audio.manifest).put("bytes", audio.bytes)),
            )
        }
        val root = json.put("entries", array)

        try {
            // Writing to a temporary file and renaming it keeps a half-written file from replacing
            // the index.
            val tmp = File(file.path + ".tmp")
            tmp.writeText(root.toString())
            tmp.renameTo(file)
        } catch (e: Throwable) {
            Log.w("Yuno", "shorts bank: couldn't save", e)
        }
    }

    /** Reads one saved entry; null when it's incomplete or malformed. */
    fun entryFrom(json: JSONObject): Entry? =
        runCatching {
            // A missing bytes, url or manifest throws, and the whole entry reads as null.
            fun track(obj: JSONObject) =
                Track(
                    bytes = obj.getLong("bytes"),
                    url = obj.getString("url"),
                    manifest = obj.getString("manifest"),
                )

            val item =
                VideoItem(
                    id = json.getString("id"),
                    title = json.optString("title"),
                    channel = json.optString("channel"),
                    channelUrl = json.optString("channelUrl").ifBlank { null },
                    thumbnail = json.optString("thumbnail").ifBlank { null },
                    avatar = json.optString("avatar").ifBlank { null },
                    durationSec = json.optLong("durationSec"),
                    // The index keeps neither; unknown.
                    views = -1L,
                    uploaded = null,
                )
            Entry(
                item,
                aspect = json.optDouble("aspect", 9.0 / 16).toFloat(),
                video = track(json.getJSONObject("video")),
                audio = track(json.getJSONObject("audio")),
            )
        }.getOrNull()

    /**
     * Picks the progressive video-only stream to bank (AVC first, else WebM, at most 720p or
     * [height] when that's lower) and the matching audio, each with a DASH manifest built for it.
     * Null when the duration is unknown or either track can't be described.
     */
    fun tracks(info: StreamInfo): Pair<Track, Track>? {
        val duration = info.duration.takeIf { it > 0L } ?: return null
        // With no height, the cap is 720. A height of 480 gives a cap of 480.
        val cap = minOf(720, height ?: 720)

        fun track(stream: Stream): Track? =
            runCatching {
                // A stream without an itag item throws here, and the track becomes null.
                val itag = stream.itagItem!!
                val manifest =
                    YoutubeProgressiveDashManifestCreator.fromProgressiveStreamingUrl(stream.content, itag, duration)
                // The URL kept is the manifest's own base URL, so the bank caches under the URL
                // the DASH source requests when playing.
                val url =
                    DashManifestParser().parse(stream.content.toUri(), manifest.byteInputStream())
                        .getPeriod(0).adaptationSets[0].representations[0].baseUrls[0].url
                Track(itag.contentLength, url, manifest)
            }.getOrNull()

        val all =
            info.videoOnlyStreams.filter {
                it.isUrl && it.deliveryMethod == DeliveryMethod.PROGRESSIVE_HTTP && it.itagItem != null && it.height > 0
            }
        // AVC is tried first, then WebM, then any stream left.
        val candidates =
            all.filter { it.codec?.startsWith("avc") == true }
                .ifEmpty { all.filter { it.format == MediaFormat.WEBM } }
                .ifEmpty { all }
        // Portrait or landscape, the shorter side is what the cap applies to.
        val fitting =
            candidates.filter {
                // A width of 0 is taken as unknown, so the height alone is compared.
                val side = if (it.width > 0) minOf(it.width, it.height) else it.height
                side <= cap
            }
        // When no stream fits the cap, all candidates are kept. Heights above the cap all rank as
        // the cap, so among those the highest bitrate wins.
        val stream =
            fitting.ifEmpty { candidates }
                .maxWithOrNull(compareBy({ minOf(it.height, cap) }, { it.bitrate })) ?: return null

        // An audio stream needs an itag item for its manifest to be built.
        val audio = pick(info).audio?.takeIf { it.itagItem != null } ?: return null
        val videoTrack = track(stream) ?: return null
        val audioTrack = track(audio) ?: return null
        return videoTrack to audioTrack
    }

    /**
     * Removes from the media cache every resource that's neither a banked track nor in [keep].
     */
    fun cleanup(keep: Set<String>) {
        val cache = cache ?: return
        val wanted = entries().flatMapTo(HashSet()) { listOf(it.video.url, it.audio.url) } + keep
        for (key in cache.keys.filter { it !in wanted }) {
            // Each removal is guarded, so one failure doesn't stop the remaining keys from being
            // removed.
            runCatching { cache.removeResource(key) }
        }
    }
}

/** Size of each range the bank caches at a time (1 MiB). */
private const val LIMIT = 1L shl 20
