package com.valrenix

import android.net.Uri
import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Le scope est fourni par l'appelant : suggestions et requêtes sont lancées dedans,
 * l'annuler les annule toutes.
 */
class SearchState(val scope: CoroutineScope) {
    /** Texte du champ, mis à jour à chaque [updateQuery]. */
    var query by mutableStateOf("")

    /** Requête dont les hits sont affichés ; sert aussi à loadMore. Vide = aucune recherche. */
    var submitted by mutableStateOf("")
    var hits: List<SearchHit> by mutableStateOf(emptyList())
    var suggestions: List<String> by mutableStateOf(emptyList())
    var suggestionsLoading by mutableStateOf(false)
    var loading by mutableStateOf(false)
    var error: String? by mutableStateOf(null)

    /** Incrémenté quand une nouvelle recherche remplace des hits déjà affichés. */
    var generation by mutableStateOf(0)
        private set

    var filter by mutableStateOf(SearchFilter())

    /** Vrai tant que l'utilisateur saisit : les résultats ne sont pas montrés. */
    var typing by mutableStateOf(true)

    val showingResults: Boolean get() = submitted.isNotBlank() && !typing

    var filtersOpen by mutableStateOf(false)

    /** The bottom of the bar's filter button in the window, where the filter menu opens. */
    var filterBottom by mutableStateOf(0f)

    var fieldFocused by mutableStateOf(false)

    val resultsList = LazyListState()
    val shortsGrid = LazyGridState()

    var suggestJob: Job? = null

    /** Numéro de la dernière requête : une réponse portant un autre numéro est ignorée. */
    var request = 0

    var job: Job? = null

    /** Moment (elapsedRealtime) de la dernière requête soumise. */
    var submittedAt = 0L
        private set

    /** Appelé quand le texte soumis est un lien YouTube au lieu d'une recherche. */
    var onLink: ((YoutubeTarget) -> Unit)? = null

    /** Jeton de continuation de la dernière page reçue ; null = plus rien à charger. */
    var next: String? = null

    /**
     * Applique une réponse si elle correspond encore à la dernière requête ;
     * renvoie false quand elle est périmée.
     */
    private fun CoroutineScope.applySearch(
        ticket: Int,
        result: Result<SearchPage>,
        onSuccess: (SearchPage) -> Unit,
    ): Boolean {
        // runCatching also catches cancellation, so it is rethrown here before any state is
        // touched. A cancelled job must not set error or clear loading.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        // A stale response changes nothing, not even loading, because the newer request owns that
        // flag.
        if (ticket != request) return false
        // The ticket can still match when the job was cancelled without a new request, as
        // updateQuery does when the field is cleared. This check stops the job from writing
        // results afterwards.
        coroutineContext.ensureActive()
        result.onSuccess(onSuccess)
        result.exceptionOrNull()?.let { error = YouTube.friendlyError(it) }
        loading = false
        return true
    }

    fun load(remember: Boolean) {
        val searchQuery = query.trim().takeIf { it.isNotBlank() } ?: return

        suggestJob?.cancel()
        suggestions = emptyList()
        suggestionsLoading = false
        if (remember) {
            // Historique : l'entrée remplace ses doublons et passe en dernier.
            val entry = searchQuery.trim()
            if (entry.isNotEmpty()) {
                // Duplicates are dropped ignoring case. For example, saving "Cats" over ["cats",
                // "dogs"] gives ["dogs", "Cats"].
                SearchHistory.save(SearchHistory.entries.filterNot { it.equals(entry, ignoreCase = true) } + entry)
            }
        }

        submitted = searchQuery
        submittedAt = SystemClock.elapsedRealtime()
        typing = false
        // A fresh ticket invalidates any pending load or loadMore, since loadMore reuses the
        // current number.
        val r = ++request
        loading = true
        error = null
        // Only a search that replaces visible hits bumps generation. The first search from an
        // empty list leaves it unchanged.
        if (hits.isNotEmpty()) generation++
        hits = emptyList()
        next = null
        job?.cancel()
        val params = filter.toSearchParams()
        job = scope.launch {
            val result = runCatching { InnerTube.search(searchQuery, params) }
            applySearch(r, result) { (next, hits) ->
                this@SearchState.hits = hits; this@SearchState.next = next
            }
        }

    }

    fun loadMore() {
        val token = next ?: return
        // The loading guard keeps the same continuation token from being requested twice. An empty
        // submitted means the search was cleared.
        if (loading || submitted.isEmpty()) return
        loading = true
        val r = request
        job?.cancel()
        // Pages follow the submitted text, not the field, so editing the query does not change the
        // search being paged.
        val filter = submitted
        val params = this.filter.toSearchParams()
        job = scope.launch {
            val result = runCatching { InnerTube.search(filter, params, token) }
            applySearch(r, result) { (next, more) ->
                this@SearchState.hits = this@SearchState.hits + more; this@SearchState.next = next
            }
        }
    }

    fun submit() {
        val query = query.trim().takeIf { it.isNotBlank() } ?: return
        val link = query.asYoutubeLink()
        if (link == null) {
            load(true)
            return
        }
        typing = false
        suggestJob?.cancel()
        suggestions = emptyList()
        onLink?.invoke(link)

    }
    fun updateFilter(nextFilter: SearchFilter) {
        val up = nextFilter.toSearchParams()
        // Filters are compared by their search params, so a change that maps to the same params
        // does not reload.
        val changed = up != this.filter.toSearchParams()
        this.filter = nextFilter
        if (changed && submitted.isNotEmpty()) load(false)

    }

    /** Leaves the results: the field, the search and its hits are cleared. */
    fun clear() = updateQuery("")

    /** Brings the folded chip row back once the results close (SearchChipScrollEffect). */
    suspend fun sync(chipScroll: FloatingTabBarScrollConnection) = SearchChipScrollEffect(this, chipScroll)()

    fun updateQuery(text: String) {
        query = text
        typing = true
        suggestJob?.cancel()
        if (text.isBlank()) {
            suggestions = emptyList()
            suggestionsLoading = false
            // Champ vidé : on abandonne la recherche en cours et ses résultats.
            if (submitted.isNotEmpty() || hits.isNotEmpty() || error != null || loading) {
                submitted = ""
                hits = emptyList()
                next = null
                error = null
                loading = false
                job?.cancel()
            }
            return
        }
        suggestJob = scope.launch {
            suggestionsLoading = true
            runCatching { YouTube.searchSuggestions(text) }
                .onSuccess { suggestions = it }
                .onFailure { if (it is CancellationException) throw it; suggestions = emptyList() }
            suggestionsLoading = false
        }
    }
}

/** Reconnaît un lien youtu.be / youtube.com (vidéo, short, playlist, chaîne) ; null sinon. */
private fun String.asYoutubeLink(): YoutubeTarget? {
    val text = trim()
    // This is a cheap test that skips URI parsing for ordinary search text.
    if (!text.contains("youtu", ignoreCase = true)) return null
    val uri = runCatching { Uri.parse(text) }.getOrNull() ?: return null
    val host = uri.host?.lowercase(Locale.ROOT) ?: ""
    if (host != "youtu.be" && !host.endsWith("youtube.com") && !host.endsWith("youtube-nocookie.com")) return null
    val path = uri.path ?: ""
    return when {
        path.startsWith("/shorts/") ->
            path.removePrefix("/shorts/").substringBefore('/').takeIf { it.length == 11 }?.let { YoutubeTarget.Short(it) }
        path.startsWith("/playlist") ->
            uri.getQueryParameter("list")?.takeIf { it.isNotBlank() }?.let { YoutubeTarget.Playlist(it) }
        path.startsWith("/channel/") && path.removePrefix("/channel/").substringBefore('/').startsWith("UC") ->
            YoutubeTarget.Channel("https://www.youtube.com/channel/" + path.removePrefix("/channel/").substringBefore('/'))
        path.startsWith("/@") && path.trim('/').substringBefore('/').startsWith("@") ->
            YoutubeTarget.Channel("https://www.youtube.com/" + path.trim('/').substringBefore('/'))
        // youtu.be carries the id in the path. Other hosts fall through to the v query parameter.
        host == "youtu.be" ->
            path.trim('/').substringBefore('/').takeIf { it.length == 11 }?.let { YoutubeTarget.Video(it) }
        else ->
            uri.getQueryParameter("v")?.takeIf { it.length == 11 }?.let { YoutubeTarget.Video(it) }
    }
}
