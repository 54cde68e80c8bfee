package com.valrenix

import android.os.SystemClock
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.harshguruji.yt.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * How a channel screen talks to the channel: its overview (featured video, the
 * shelves) and one stream per tab, with the tab list itself coming from the channel's page.
 */
class ChannelState(private val url: String, val scope: CoroutineScope) {
    var details by mutableStateOf<ChannelDetails?>(null)
        private set
    var home by mutableStateOf<ChannelHome?>(null)
        private set
    var loading by mutableStateOf(true)
    var error by mutableStateOf<String?>(null)
    /** Whether the user is subscribed; `null` until known. */
    var subscribed by mutableStateOf<Boolean?>(null)

    var tab by mutableStateOf(ChannelTab.Home)

    val list = LazyListState()
    val homeList = LazyListState()
    val liveList = LazyListState()
    /** Scroll state of the Shorts grid. */
    val shortsList = LazyListState()
    val showsList = LazyListState()
    val podcastsList = LazyListState()
    val playlistsList = LazyListState()
    val postsList = LazyListState()
    val aboutList = LazyListState()

    /** This channel's uploads. */
    val videos: FeedState =
        FeedState(scope, { cont -> filled(InnerTube.channelVideos(channelId(), cont)) }, 6)

    /** Live streams. */
    val live: FeedState =
        FeedState(scope, { cont -> filled(InnerTube.channelLive(cont, channelId(), tabParams(ChannelTab.Live))) }, 6)

    /** Shorts, as the Shorts tab lists them. */
    val shorts: FeedState =
        FeedState(scope, { cont -> InnerTube.channelShorts(cont, channelId(), tabParams(ChannelTab.Shorts)) }, 6)

    val playlists = PlaylistShelf(scope) { cont ->
        InnerTube.channelPlaylists(cont, channelId(), tabParams(ChannelTab.Playlists))
    }
    val shows = PlaylistShelf(scope) { cont ->
        InnerTube.channelPlaylists(cont, channelId(), tabParams(ChannelTab.Shows))
    }
    val podcasts = PlaylistShelf(scope) { cont ->
        InnerTube.channelPlaylists(cont, channelId(), tabParams(ChannelTab.Podcasts))
    }

    /** Community posts, loaded only when the Posts tab is reached. */
    var posts by mutableStateOf<List<CommunityPost>>(emptyList())
        private set
    var postsLoading by mutableStateOf(false)
    var postsError by mutableStateOf<String?>(null)
    var postsLoaded = false
    var postsNext: String? = null

    var searchOpen by mutableStateOf(false)
    var searchQuery by mutableStateOf("")
    var searchVideos by mutableStateOf<List<VideoItem>>(emptyList())
    var searchLoading by mutableStateOf(false)
    var searchError by mutableStateOf<String?>(null)
    var searchNext: String? = null

    var gridView by mutableStateOf(true)

    private var postsJob: Job? = null
    private var searchJob: Job? = null

    init {
        load()
    }

    /**
     * Throws until load() has set details.
     */
    fun channelId(): String = details?.id ?: throw IllegalStateException("channel not loaded")

    /** About first when there's anything to tell, then the channel's own tabs. */
    val tabs: List<ChannelTab>
        get() {
            // Until Home is read, or if it failed, only uploads are offered.
            val h = home ?: return listOf(ChannelTab.Videos)
            val found = h.tabs.keys.filter {
                when (it) {
                    ChannelTab.Home -> h.featured != null || shelves.isNotEmpty()
                    ChannelTab.Shorts -> ShortsSetting.enabled
                    // Dropped here and put back at the front below, only when there is something
                    // to show.
                    ChannelTab.About -> false
                    else -> true
                }
            }
            // About is shown only when there's something to put on it.
            val d = details
            val about = h.about
            val info = d != null && (
                    !d.description.isNullOrBlank()
                        || !home?.handle.isNullOrBlank()
                        || d.subscribers > 0
                        || !about?.description.isNullOrBlank()
                        || !about?.links.isNullOrEmpty())
            val all = buildList { if (info) add(ChannelTab.About); addAll(found) }
            // Never empty, so current can always take the first tab.
            return all.ifEmpty { listOf(ChannelTab.Videos) }
        }

    /** Home shelves, minus the Shorts ones while Shorts are turned off. */
    val shelves: List<ChannelShelf>
        get() = home?.shelves.orEmpty().filter { ShortsSetting.enabled || it.shorts.isEmpty() }

    /** Fills in the channel's name, avatar and URL where the video lacks them. */
    fun fill(item: VideoItem): VideoItem {
        // Before the channel is read, items pass through unchanged.
        val base = details ?: return item
        return item.copy(
            channel = item.channel.ifBlank { base.name.orEmpty() },
            avatar = item.avatar ?: base.avatar,
            channelUrl = item.channelUrl ?: base.url,
        )
    }

    private fun filled(page: FeedPage): FeedPage = page.copy(videos = page.videos.map { fill(it) })

    /** The selected tab, or the first one if the channel lacks it. */
    var current: ChannelTab
        get() = tab.takeIf { it in tabs } ?: tabs.first()
        set(value) { tab = value }

    /** The channel's parameter for [tab], needed to fetch that tab. */
    fun tabParams(tab: ChannelTab): String =
        home?.tabs?.get(tab) ?: throw IllegalStateException("no ${tab.title} tab")

    /** A Shorts feed for the given channel id and Shorts tab parameter. */
    fun shortsFrom(id: String, params: String): suspend (String?) -> FeedPage = { cont ->
        InnerTube.channelShorts(cont, id, params)
    }

    /** Reads the channel's details, then its Home tab. */
    fun load() {
        loading = true
        error = null
        scope.launch {
            // When signed out and the URL already carries a channel id, the
            // Home tab is fetched alongside the details.
            val resolved = url
                .substringAfter("/channel/", "")
                .takeWhile { it != '/' && it != '?' }
                .takeIf { it.startsWith("UC") && it.length == 24 }
            // Only signed out; the prefetched Home tab is read without the channel's name and
            // avatar.
            val guess = resolved?.takeIf { !Account.signedIn }
            val prefetch = guess?.let {
                async { runCatching { InnerTube.channelHome(it, null, null) } }
            }
            val info = runCatching { YouTube.channel(url) }
                .getOrElse { e ->
                    if (e is CancellationException) throw e
                    error = YouTube.friendlyError(e)
                    loading = false
                    return@launch
                }
            // The prefetched result is used when there is one. If the Home read fails, home stays
            // null and tabs falls back to Videos alone.
            val h = (prefetch?.await() ?: runCatching { InnerTube.channelHome(info.id!!, info.name, info.avatar) })
                .onFailure { e ->
                    if (e is CancellationException) throw e
                    Log.w("Yuno", "channel: couldn't read ${info.id}'s page; uploads only", e)
                }.getOrNull()
            // details and home are assigned with no suspension between them. ensureLoaded waits on
            // details, and tabParams needs home.
            details = info
            // The home page's videos get the channel's name and avatar filled in.
            home = h?.let { page ->
                page.copy(
                    featured = page.featured?.let { fill(it) },
                    shelves = page.shelves.map { s ->
                        ChannelShelf(s.title, s.videos.map { fill(it) }, s.shorts, s.playlists, s.channels, s.link)
                    },
                )
            }
            // Stays null when the Home tab couldn't be read.
            subscribed = home?.subscribed
            loading = false
        }
    }

    /** Loads the next page of the current tab, or of the search results. */
    fun loadMore() {
        // Search results replace paging only on the Videos tab with a non-blank query.
        if (searchOpen && searchQuery.isNotBlank() && current == ChannelTab.Videos) {
            loadMoreSearch()
            return
        }
        when (current) {
            ChannelTab.Home           -> Unit
            ChannelTab.Videos         -> videos.loadMore()
            ChannelTab.Shorts         -> shorts.loadMore()
            ChannelTab.Live           -> live.loadMore()
            ChannelTab.Shows          -> if (shows.next != null) shows.load(true)
            ChannelTab.Podcasts       -> if (podcasts.next != null) podcasts.load(true)
            ChannelTab.Playlists      -> if (playlists.next != null) playlists.load(true)
            ChannelTab.Posts          -> loadPosts(true)
            ChannelTab.About          -> Unit
        }
    }

    /** Starts the first load of [t]'s content once the channel is known. */
    fun ensureLoaded(t: ChannelTab) {
        // channelId() would throw before the details are read.
        details ?: return
        when (t) {
            ChannelTab.Home -> Unit
            ChannelTab.Videos -> videos.ensureLoaded()
            ChannelTab.Shorts -> shorts.ensureLoaded()
            ChannelTab.Live -> live.ensureLoaded()
            ChannelTab.Shows -> if (!shows.loaded) shows.load(false)
            ChannelTab.Podcasts -> if (!podcasts.loaded) podcasts.load(false)
            ChannelTab.Playlists -> if (!playlists.loaded) playlists.load(false)
            ChannelTab.Posts -> if (!postsLoaded) loadPosts(false)
            ChannelTab.About -> Unit
        }
    }

    /** Reads the Posts tab; [more] asks for the next page. */
    fun loadPosts(more: Boolean) {
        // With more set, there is nothing to do without a continuation; a first load always starts
        // from a null continuation.
        val from = if (more) postsNext ?: return else null
        if (postsLoading) return
        // Marked loaded before the request, and left so on failure, so ensureLoaded never starts
        // the first page twice.
        postsLoaded = true
        postsLoading = true
        postsError = null
        // postsLoading already blocks overlap; this also drops any job still finishing.
        postsJob?.cancel()
        postsJob = scope.launch {
            val base = details
            runCatching {
                InnerTube.channelPosts(from, channelId(), tabParams(ChannelTab.Posts), base?.name ?: "", base?.avatar)
            }.onSuccess { page ->
                posts = if (from == null) page.posts
                else (posts + page.posts).distinctBy { it.id }
                postsNext = page.next
            }.onFailure { e ->
                if (e is CancellationException) throw e
                postsError = YouTube.friendlyError(e)
            }
            postsLoading = false
        }
    }

    /** Tries the failed Posts load again: the next page when some posts are shown, else the first. */
    fun retryPosts() = loadPosts(posts.isNotEmpty() && postsNext != null)

    /** Closes the search and clears its results. */
    fun closeSearch() {
        searchJob?.cancel()
        searchOpen = false
        searchQuery = ""
        searchVideos = emptyList()
        searchLoading = false
        searchError = null
        searchNext = null
    }

    /** Searches the channel's videos for [query] after a short pause for typing. */
    fun updateSearch(query: String) {
        searchQuery = query
        searchJob?.cancel()
        val text = query.trim()
        if (text.isEmpty()) {
            searchVideos = emptyList()
            searchLoading = false
            searchError = null
            searchNext = null
            return
        }
        // Old results are cleared at once so they aren't shown under the new query.
        searchVideos = emptyList()
        searchNext = null
        searchLoading = true
        searchError = null
        searchJob = scope.launch {
            // Each keystroke cancels the previous job, so only the query left standing for 400 ms
            // is sent.
            delay(400)
            if (details == null) return@launch
            runCatching {
                filled(InnerTube.channelSearch(null, channelId(), text))
            }.onSuccess { result ->
                searchVideos = result.videos
                searchNext = result.next
            }.onFailure { e ->
                if (e is CancellationException) throw e
                searchError = YouTube.friendlyError(e)
                searchVideos = emptyList()
                searchNext = null
            }
            searchLoading = false
        }
    }

    /** The next page of search results. */
    private fun loadMoreSearch() {
        val next = searchNext
        // No next page, a request already running, or the channel not yet read.
        if (next == null || searchLoading || details == null) return
        searchLoading = true
        // Kept in searchJob so a new query or closing the search also stops this page.
        searchJob = scope.launch {
            runCatching {
                filled(InnerTube.channelSearch(next, channelId(), searchQuery.trim()))
            }.onSuccess { result ->
                searchVideos = (searchVideos + result.videos).distinctBy { it.id }
                searchNext = result.next
            }.onFailure { e ->
                if (e is CancellationException) throw e
                searchError = YouTube.friendlyError(e)
            }
            searchLoading = false
        }
    }

    /** Whether the channel is being read (again); load() clears the error as it starts. */
    val retrying: Boolean get() = loading

    /** Flips the subscription at once and sends it; a failure flips it back. */
    fun toggleSubscription(onError: (String) -> Unit) {
        val before = subscribed ?: return
        subscribed = !before
        toggleSubscribe(details?.id ?: return, before, onError)
    }

    /** Subscribes or unsubscribes; on failure restores [before] and reports the error. */
    fun toggleSubscribe(id: String, before: Boolean, onError: (String) -> Unit) {
        scope.launch { updateSubscription(id, before, onError) }
    }

    /** The request behind a subscribe tap; [before] is the state the tap flipped. */
    suspend fun updateSubscription(channelId: String?, before: Boolean, onError: (String) -> Unit) {
        val id = channelId ?: return
        run {
            runCatching { InnerTube.setSubscribed(id, !before) }
                .onSuccess {
                    // Unsubscribing also turns off the channel's bell.
                    if (before) synchronized(Bells) {
                        // Bells is shared, so it is changed under its lock. The time is stamped
                        // even when no bell was on.
                        Bells.writtenAt[id] = SystemClock.elapsedRealtime()
                        // Saved only when a bell was actually removed.
                        if (Bells.on.remove(id) != null) Bells.save()
                    }
                }
                .onFailure {
                    // Puts back the value from before the toggle.
                    subscribed = before
                    onError(str(R.string.ui_subscription_error))
                }
        }
    }
}
