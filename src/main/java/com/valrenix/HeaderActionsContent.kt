/*
 * Draws the header's action buttons for the current route as composable content. Each action is
 * chosen from the route and the supplied state: a channel layout toggle, a search filter button
 * with an active flag, a playlist layout toggle, a share button for playlists and channels, and
 * the default header actions when there is no route. The class type is a composable lambda, so the
 * body is reached through composeWith.
 */
package com.valrenix

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/**
 * Each remembered click handler is cast to () -> Unit, and this suppression covers those casts.
 */
@Suppress("UNCHECKED_CAST")
internal class HeaderActionsContent(
    private val showChannelAction: Boolean,
    private val channelState: ChannelState?,
    private val route: AppRoute?,
    private val searchState: SearchState,
    private val playlistStates: SnapshotStateMap<String, Boolean>,
    private val context: Context,
    private val onPrimary: () -> Unit,
    private val onSecondary: () -> Unit,
    private val positionState: MutableState<Float>,
) : (Composer, Int) -> Unit {
    // A class can't implement a composable function type, so the body runs through the bridge.
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer, changed) { content() }

    @Composable
    private fun content() {
        if (showChannelAction) {
            // This assumes channelState is non-null whenever showChannelAction is true; a null
            // value throws here.
            val state = channelState!!
            // The handler is keyed on state, so it is rebuilt only when the channel state object
            // changes.
            LayoutAction(state.gridView, remember(state) { ChannelKtExternalSyntheticLambda16(state, 8) as () -> Unit })
        }
        if (route is AppRoute.Search && searchState.showingResults) {
            val filter = searchState.filter
            // Active when any filter differs from its default or any feature is selected
            val searchFilters = listOf(
                filter.contentType != ContentType.ALL,
                filter.duration != Duration.Any,
                filter.uploadDate != UploadDate.Any,
                filter.sortType != SortType.Relevance,
                filter.watchState != WatchState.Any,
            ).count { it } + filter.features.size > 0
            // On each layout, the bottom edge of the filter button in window coordinates is
            // written to positionState.
            SearchFilterAction(
                Modifier.onGloballyPositioned { coordinates -> positionState.value = coordinates.boundsInWindow().bottom },
                // Opens the filter pane.
                remember { MainActivityLambda63(searchState, 1) },
                searchFilters,
            )
        }
        // Toggle and share actions are decided separately, so a playlist route gets both buttons.
        val playlist = route as? AppRoute.Playlist
        if (playlist != null) {
            // A missing entry counts as grid view, and only an explicit false selects list view.
            val gridView = playlistStates[playlist.ref.id] != false
            // Keyed on gridView, so the remembered toggle handler always captures the value
            // currently shown.
            LayoutAction(gridView, remember(playlist, gridView) { ShortsKtExternalSyntheticLambda24(gridView, playlistStates, playlist, 4) as () -> Unit })
        }
        if (playlist != null || route is AppRoute.Channel) ShareAction(remember(route, context) { LiveActionLambda(route, context, 10) as () -> Unit })
        // The default primary and secondary actions appear only when there is no route.
        if (route == null) HeaderActions(onPrimary, onSecondary)
    }
}
