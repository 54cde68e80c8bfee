/*
 * Caches YouTube stream extraction results per video id, so that concurrent loads of one id share
 * a single extraction. getOrLoad returns a fresh, non-refused entry if there is one. Otherwise it
 * joins or runs a FutureTask registered in inflight, and load performs the extraction and stores
 * the entry. prefetch hands getOrLoad to one background thread and discards any failure.
 */
package com.valrenix

import android.os.SystemClock
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.stream.StreamInfo
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

internal object StreamCache {

    class Entry(val info: StreamInfo, val loadedAt: Long, val refused: Boolean)

    val entries = ConcurrentHashMap<String, Entry>()
    private val inflight = ConcurrentHashMap<String, FutureTask<StreamInfo>>()

    private val prefetcher = Executors.newSingleThreadExecutor()

    fun get(id: String): StreamInfo? {
        val entry = entries[id] ?: return null
        // Refusals are kept for ten minutes, extracted streams for four hours
        val maxAge = if (entry.refused) 600_000L else 14_400_000L
        if (System.currentTimeMillis() - entry.loadedAt >= maxAge) return null
        return entry.info
    }

    fun getOrLoad(id: String): StreamInfo {
        // Unlike get(), a cached refusal never counts as a hit here
        entries[id]?.let { entry ->
            if (!entry.refused && System.currentTimeMillis() - entry.loadedAt < 14_400_000L) return entry.info
        }
        val task = FutureTask(Callable { load(id) })
        val existing = inflight.putIfAbsent(id, task)
        val owned = existing == null
        // The caller that registered the task runs it on its own thread. Later callers block on
        // that same task in get().
        val running = existing ?: task.also { it.run() }
        try {
            return try {
                running.get()
            } catch (cause: ExecutionException) {
                // Rethrows the extraction's own exception instead of the ExecutionException
                // wrapper.
                throw cause.cause ?: cause
            }
        } finally {
            // Only the owner removes the mapping. remove(id, task) leaves a newer task for the id
            // untouched.
            if (owned) inflight.remove(id, task)
        }
    }

        fun prefetch(id: String) {
        // Skips ids with a fresh entry, including a recent refusal, and ids whose load is already
        // running.
        if (get(id) != null || inflight.containsKey(id)) return
        prefetcher.execute { runCatching { getOrLoad(id) } }
    }

    fun load(id: String): StreamInfo {

        val then = SystemClock.elapsedRealtime()
        val info = StreamInfo.getInfo(ServiceList.YouTube, "https://www.youtube.com/watch?v=$id")
        val sources = pick(info)
        // A missing separate video or audio stream with no live source counts as refused only if
        // BotCheck recorded a refusal for this id at or after the moment extraction began.
        if ((sources.video == null || sources.audio == null) && liveSource(info) == null) {
            val refusedAt = BotCheck.refusedAt[id] ?: Long.MIN_VALUE
            if (refusedAt >= then) throw StreamsRefused(id, info)
        }
        entries[id] = Entry(info, System.currentTimeMillis(), refused = false)
        val content = (sources.video ?: sources.muxed)?.content
        // Records the host of the video or muxed stream URL.
        content?.toHttpUrlOrNull()?.let { Net.mediaHost = it.host }
        return info
    }
}
