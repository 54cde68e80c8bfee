package com.valrenix

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

// Data for the Library tabs. It lives here, not in the tab composables, so it holds across
// tab switches; it resets when the account does.
class LibraryData(val scope: CoroutineScope, context: Context) {
    val home = FeedState(scope, { tok ->
        if (Account.signedIn) InnerTube.home(tok) else InnerTube.guestHome(tok)
    }, keepChipsOnError = true)
    val categories = mutableMapOf<String, FeedState>()
    fun category(chip: FeedChip): FeedState {
        val tok = chip.token ?: return home
        // A null first-page token falls back to the chip's own token; keying by it means each chip
        // keeps one cached feed.
        return categories.getOrPut(tok) {
            FeedState(scope, {
                val t = it ?: tok
                if (Account.signedIn) InnerTube.home(t) else InnerTube.guestHome(t)
            })
        }
    }
    val subscriptions = FeedState(scope, { InnerTube.subscriptionsFeed(it) }, cols = 4)
    val history = FeedState(scope, { InnerTube.browse(it) })
    var homePage by mutableStateOf(0)
    // Scroll position of the main feed, kept here so it outlives the tab's composition.
    val libraryScroll = LazyListState()
    // The channel list, cached across app restarts.
    private val prefs = context.getSharedPreferences("library", Context.MODE_PRIVATE)
    var channels by mutableStateOf(
        prefs.getString("channels", null)?.let { saved ->
            runCatching {
                JSONArray(saved).let { arr ->
                    (0 until arr.length()).map { i ->
                        with(arr.getJSONObject(i)) {
                            ChannelRef(
                                getString("id"),
                                optString("name"),
                                optString("avatar").takeIf { it.isNotBlank() },
                            )
                        }
                    }
                }
            }.getOrElse {
                // An unreadable list is dropped rather than crashing the app.
                prefs.edit().remove("channels").apply()
                emptyList()
            }
        } ?: emptyList(),
    )
    var playlists by mutableStateOf(emptyList<Any?>())

    private var channelsJob: Job? = null

    fun ensureChannels() {
        // A finished successful load leaves the job set, so the list loads once until reset().
        if (channelsJob != null) return
        // On failure the job is cleared so a later call can try again.
        channelsJob = scope.launch {
            runCatching { InnerTube.channels() }
                .onSuccess {
                    channels = it
                    JSONArray().apply {
                        it.forEach { c ->
                            put(
                                JSONObject().put("id", c.id).put("name", c.name)
                                    .put("avatar", c.avatar ?: ""),
                            )
                        }
                    }.let { arr -> prefs.edit().putString("channels", arr.toString()).apply() }
                }.onFailure { channelsJob = null }
        }
    }

    fun reset() {
        home.reset()
        subscriptions.reset()
        history.reset()
        categories.values.forEach { it.reset() }
        categories.clear()
        homePage = 0
        libraryScroll.requestScrollToItem(0)
        channelsJob?.cancel()
        channelsJob = null
        channels = emptyList()
        playlists = emptyList()
        // The saved list is cleared too, or the next account would see this one's channels at
        // startup.
        prefs.edit().remove("channels").apply()
    }

    /**
     * Called whenever the account may have changed: what an earlier account loaded is dropped.
     * Nothing is dropped before the first load, so the saved channel list survives a restart.
     */
    fun refresh() {
        if (home.loaded) reset()
    }

    // Waits up to 6s for the home feed to settle, then, when signed in, loads subscriptions
    // and the channel list.
    suspend fun warmUp() {
        // On timeout this returns null and warm-up goes on anyway.
        withTimeoutOrNull(6_000) { snapshotFlow { home.loading }.first { !it } }
        // Sign-in is checked after the wait, so a sign-out during it stops the signed-in loads.
        if (!Account.signedIn) return
        subscriptions.ensureLoaded()
        ensureChannels()
    }

    fun loadPlaylists() {
        scope.launch {
            // A failure leaves the previous playlists in place, and every call starts a new
            // request.
            runCatching { InnerTube.playlists() }
                .onSuccess { playlists = it }
        }
    }

    /**
     * Each call builds a new, uncached FeedState.
     */
    fun playlistFeed(id: String): FeedState =
        FeedState(scope, { InnerTube.playlist(id, it) })
}
