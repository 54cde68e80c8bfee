/*
 * Builds one destination's page by passing every argument, in the same order, to
 * MainActivityPageContent, and returns a composable lambda that shows that page.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection
import kotlinx.coroutines.CoroutineScope

/**
 * The content of one destination: the route's screen, or the tab's when [route] is null
 * ([MainActivityPageContent]), as a composable the route host shows directly or under a saveable
 * key.
 */
internal fun DestinationContent(
    route: AppRoute?,
    destination: AppDestination,
    data: LibraryData,
    padding: PaddingValues,
    player: PlayerState,
    onAction: () -> Unit,
    onDismiss: () -> Unit,
    tabOffsets: SnapshotStateMap<Tab, Int>,
    homePull: BarPullRefreshState,
    subscriptionsPull: BarPullRefreshState,
    shorts: ShortsState,
    animatable: Animatable<Float, AnimationVector1D>,
    bottomInset: Dp,
    libraryPull: BarPullRefreshState,
    searchState: SearchState,
    searchTerm: MutableState<String?>,
    searchResults: MutableState<List<VideoItem>>,
    searchHistory: MutableState<List<String>>,
    searchFocused: MutableState<Boolean>,
    searchOpen: MutableState<(() -> Unit)?>,
    tabConnection: FloatingTabBarScrollConnection,
    settingsTitle: MutableState<String>,
    playlistFeeds: MutableMap<String, FeedState>,
    playlistFlags: SnapshotStateMap<String, Boolean>,
    channelStates: MutableMap<String, ChannelState>,
    playerMessage: MutableState<String?>,
    navigator: AppNavigator,
    channelFlag: MutableState<String?>,
    playlistSelection: MutableState<ArtworkPalette?>,
    scope: CoroutineScope,
    onOpenShorts: (ShortsList) -> Unit,
): @Composable () -> Unit {
    // The page is built once for each DestinationContent call, outside composition, since this
    // function is not composable. The arguments go in by position. homePull, subscriptionsPull and
    // libraryPull share a type, as do several MutableState arguments, so swapping two of them
    // still compiles but hands the wrong state to a screen.
    val page = MainActivityPageContent(
        route, destination, data, padding, player, onAction, onDismiss, tabOffsets, homePull, subscriptionsPull,
        shorts, animatable, bottomInset, libraryPull, searchState, searchTerm, searchResults, searchHistory,
        searchFocused, searchOpen, tabConnection, settingsTitle, playlistFeeds, playlistFlags, channelStates,
        playerMessage, navigator, channelFlag, playlistSelection, scope, onOpenShorts,
    )
    // The wrapper turns the built page into the @Composable () -> Unit the caller expects.
    // Invoking the lambda only calls page() and never builds it again.
    return { page() }
}
