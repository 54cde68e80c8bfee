package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A paged list of playlists (a channel's Playlists, Shows or Podcasts tab) backed by a suspend
 * page loader that takes the continuation of the page to read, null for the first.
 */
class PlaylistShelf(
    private val scope: CoroutineScope,
    private val loader: suspend (String?) -> PlaylistPage,
) {
    var items by mutableStateOf<List<PlaylistRef>>(emptyList())
        private set
    var next: String? by mutableStateOf(null)
        private set
    var loading by mutableStateOf(false)
        private set
    /** True once a first load has been started. */
    var loaded by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    private var job: Job? = null

    /** Reads the first page, or with [more] the next one, appended; one load at a time. */
    fun load(more: Boolean) {
        val from = if (more) next ?: return else null
        if (loading) return
        loaded = true
        loading = true
        error = null
        job = scope.launch {
            runCatching { loader(from) }
                .onSuccess { page ->
                    // A repeated id would break the list keys, so only unseen playlists are added.
                    items = if (from == null) page.playlists
                    else items + page.playlists.filter { p -> items.none { it.id == p.id } }
                    next = page.next
                }
                .onFailure { e ->
                    if (e is CancellationException) throw e
                    error = YouTube.friendlyError(e)
                }
            loading = false
        }
    }

    /** Tries the failed load again: the next page when some are shown, else the first. */
    fun retry() = load(items.isNotEmpty() && next != null)
}
