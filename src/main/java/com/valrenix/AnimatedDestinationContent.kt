/*
 * Renders one navigation destination inside an animated content transition. It holds references to
 * the caller's app-wide state and callbacks and, on each call, passes them all unchanged to a
 * freshly built DestinationContent together with the destination and its route. Tabs run that
 * content directly, while any other destination runs inside the saveable state holder under its
 * key, and that key is recorded in the shared savedKeys set.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp

import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

import kotlinx.coroutines.CoroutineScope

/**
 * Every field is caller-owned state held by reference, so writes made by the destination screens
 * are seen by the caller.
 */
internal class AnimatedDestinationContent(
    private val savedKeys: MutableSet<String>,
    private val saveableStateHolder: SaveableStateHolder,
    private val data: LibraryData,
    private val padding: PaddingValues,
    private val playerState: PlayerState,
    private val onPrimary: () -> Unit,
    private val onSecondary: () -> Unit,
    private val tabOffsets: SnapshotStateMap<Tab, Int>,
    private val homePullRefresh: BarPullRefreshState,
    private val feedPullRefresh: BarPullRefreshState,
    private val shortsState: ShortsState,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val bottomInset: Dp,
    private val searchPullRefresh: BarPullRefreshState,
    private val searchState: SearchState,
    private val searchTerm: MutableState<String?>,
    private val searchResults: MutableState<List<VideoItem>>,
    private val searchHistory: MutableState<List<String>>,
    private val searchFocused: MutableState<Boolean>,
    private val searchOpen: MutableState<(() -> Unit)?>,
    private val scrollConnection: FloatingTabBarScrollConnection,
    private val settingsTitle: MutableState<String>,
    private val playlistFeeds: MutableMap<String, FeedState>,
    private val playlistFlags: SnapshotStateMap<String, Boolean>,
    private val channelStates: MutableMap<String, ChannelState>,
    private val playerMessage: MutableState<String?>,
    private val navigator: AppNavigator,
    private val channelFlag: MutableState<String?>,
    private val playlistSelection: MutableState<ArtworkPalette?>,
    private val scope: CoroutineScope,
    private val onOpenShorts: (ShortsList) -> Unit,
) {
    @Composable
    operator fun invoke(contentScope: AnimatedContentScope, destination: AppDestination) {
        // Destinations with equal keys share one saved-state slot in the holder.
        val key = destination.key
        // The route is null for any destination that is not a Route, and DestinationContent
        // receives that null.
        val route = (destination as? AppDestination.Route)?.entry?.route
        // A new DestinationContent is built on every recomposition, so it always sees the current
        // field references; it is then invoked as a plain function.
        val save = DestinationContent(route, destination, data, padding, playerState, onPrimary, onSecondary, tabOffsets, homePullRefresh, feedPullRefresh, shortsState, offsetAnimatable, bottomInset, searchPullRefresh, searchState, searchTerm, searchResults, searchHistory, searchFocused, searchOpen, scrollConnection, settingsTitle, playlistFeeds, playlistFlags, channelStates, playerMessage, navigator, channelFlag, playlistSelection, scope, onOpenShorts)
        // Tabs are shown directly; pushed routes keep their saveable state under their key
        if (destination is AppDestination.Tab) save() else {
            // Adding a key that is already present leaves the set unchanged, so revisiting a route
            // does not grow it.
            savedKeys += key
            // SaveableStateProvider restores the rememberSaveable values stored under this key
            // when the same key is composed again, for example when returning to a route that is
            // still in the set.
            saveableStateHolder.SaveableStateProvider(key, save)
        }
    }
}
