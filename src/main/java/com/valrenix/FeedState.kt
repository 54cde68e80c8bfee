package com.valrenix

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.harshguruji.yt.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Paginated feed state backed by a suspend page loader.
 *
 * [load]/[loadMore] results are guarded with `isActive` so a stale response cannot
 * land after a chip switch.
 */
class FeedState(
    private val scope: CoroutineScope,
    private val loader: suspend (String?) -> FeedPage,
    private val prefetchTop: Int = 0,
    private val freshOnRefresh: Boolean = false,
    /** When false, a failed unfiltered load also drops the chip row. */
    private val keepChipsOnError: Boolean = false,
    /** Columns the feed is laid out in. */
    val cols: Int = 1,
) {
    var videos by mutableStateOf<List<VideoItem>>(emptyList())
    var next: String? = null
    var loading by mutableStateOf(false)
    var loaded = false
    var error by mutableStateOf<String?>(null)
    var generation by mutableStateOf(0)

    /** True while a load replaces videos that are already on screen. */
    var refreshing by mutableStateOf(false)

    var chips by mutableStateOf<List<FeedChip>>(emptyList())
    /** Filter chips; kept when a chip page returns none. */
    var filters by mutableStateOf<List<ChannelFilterGroup>>(emptyList())
    var chip by mutableStateOf<FeedChip?>(null)
    /** Playlist metadata, when the feed is a playlist view. */
    var playlistOwner by mutableStateOf<String?>(null)
    var playlistDescription by mutableStateOf("")
    var playlistTitle by mutableStateOf<String?>(null)

    /** Ids already served, skipped by [loadFresh]. */
    private val shown = HashSet<String>()
    val hasMore: Boolean get() = next != null

    /** Scroll position of the feed list. */
    val scroll = androidx.compose.foundation.lazy.LazyListState()

    private var job: Job? = null

    /** True once a first load has finished and produced nothing. */
    val loadedEmpty: Boolean get() = loaded && !loading && error == null && videos.isEmpty()

    fun ensureLoaded() {
        if (!loaded && !loading) load(fresh = true)
    }

    /** Clears the feed so the next [ensureLoaded] loads from scratch. */
    fun reset() {
        job?.cancel()
        shown.clear()
        videos = emptyList()
        next = null
        loaded = false
        loading = false
        error = null
        chips = emptyList()
        chip = null
        scroll.requestScrollToItem(0, 0)
    }

    /** Pull to refresh, or retry after an error: loads the feed again, keeping what is shown. */
    fun refresh() = load(fresh = true)

    fun selectChip(pick: FeedChip) {
        // Picking the chip already selected, or one with no token, clears the selection and
        // returns to the unfiltered feed.
        chip = if (pick.token != null && pick.title != chip?.title) pick else null
        videos = emptyList()
        next = null
        generation += 1
        load(fresh = false)
    }

    fun load(fresh: Boolean) {
        // Read before anything changes: when videos are already on screen they stay visible and
        // only the refreshing indicator shows.
        val quiet = videos.isNotEmpty()
        // Set before launching so a second ensureLoaded cannot start a duplicate load.
        loaded = true
        loading = true
        refreshing = quiet
        error = null
        // The superseded job fails its isActive checks, so its page and loading flags are ignored.
        job?.cancel()
        val selected = chip
        job = scope.launch {
            runCatching {
                when {
                    selected?.token != null -> loader(selected.token)
                    fresh && freshOnRefresh && shown.isNotEmpty() -> loadFresh()
                    else -> loader(null)
                }
            }.onSuccess { page ->
                if (!isActive) return@onSuccess
                videos = page.videos
                next = page.next
                if (quiet) generation += 1
                SystemClock.elapsedRealtime()
                // Chips and served ids track only the unfiltered feed, so the chip row survives
                // while a chip page is loaded.
                if (selected == null) {
                    chips = page.chips
                    if (freshOnRefresh) page.videos.forEach { shown += it.id }
                }
                if (selected == null || page.filters.isNotEmpty()) filters = page.filters
                page.playlistHeader?.let {
                    playlistOwner = it.owner
                    playlistDescription = it.description
                    playlistTitle = it.title
                }
                page.videos.take(prefetchTop).forEach { StreamCache.prefetch(it.id) }
            }.onFailure {
                if (isActive) error = friendly(it)
                if (isActive && selected == null && !keepChipsOnError) chips = emptyList()
            }
            if (isActive) { loading = false; refreshing = false }
        }
    }

    /**
     * Re-polls up to several pages and serves only what hasn't been served yet.
     * Falls back to the first page if everything is already seen.
     */
    private suspend fun loadFresh(): FeedPage {
        val first = loader(null)
        val out = LinkedHashMap<String, VideoItem>()
        var token = first.next
        first.videos.filter { it.id !in shown }.forEach { out[it.id] = it }
        var hops = 1
        // Stops once 16 unseen videos are collected, the tokens run out, or 5 pages have been
        // fetched counting the first. For example, a first page with 4 unseen videos allows up to
        // 4 more pages.
        while (out.size < 16 && token != null && hops < 5) {
            val page = loader(token)
            page.videos.filter { it.id !in shown }.forEach { out.putIfAbsent(it.id, it) }
            token = page.next
            hops++
        }
        // If every video was seen, the first page is served unchanged so the feed never comes back
        // empty. Otherwise the next token continues from the last page polled.
        return if (out.isEmpty()) first else FeedPage(out.values.toList(), token, first.chips, filters = first.filters)
    }

    fun loadMore() {
        val token = next ?: return
        // Allows one load at a time; a missing token means the end of the feed.
        if (loading) return
        loading = true
        val selected = chip
        job = scope.launch {
            runCatching { loader(token) }.onSuccess { page ->
                if (!isActive) return@onSuccess
                val seen = videos.mapTo(HashSet()) { it.id }
                // Append only unseen videos: a repeated key would crash the LazyColumn.
                val appended = page.videos.filter { seen.add(it.id) }
                videos = videos + appended
                if (freshOnRefresh && selected == null) appended.forEach { shown += it.id }
                next = page.next
            }.onFailure { if (isActive) error = friendly(it) }
            if (isActive) loading = false
        }
    }

    /**
     * Maps a load failure to the text shown in the error banner; a missing sign-in
     * is shown as the signed-out state.
     */
    private fun friendly(error: Throwable): String = when (error) {
        is NotSignedInException -> str(R.string.ui_signed_out_error)
        // Already phrased for the user; shown as-is.
        is YouTubeRefusedException -> error.localizedMessage
        else -> error.message?.takeIf { it.startsWith("YouTube") } ?: YouTube.friendlyError(error)
    }
}
