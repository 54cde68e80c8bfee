/*
 * Picks and composes the one screen that fills the main content area, using state and callbacks
 * passed in by its caller. When invoked with no open route, it shows the tab whose index the
 * destination holds; otherwise it shows the screen for the route. Route pushes go through
 * MainActivityPushRoute, with a number that selects the route type. Channel and playlist state is
 * created on first use and kept in maps the caller owns, so returning to the same channel or
 * playlist reuses what was already loaded.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection
import kotlinx.coroutines.CoroutineScope

/**
 * Every handle is shared with the caller. Writes to the MutableState and map fields are seen
 * outside this class.
 */
internal class MainActivityPageContent(
    private val route: AppRoute?,
    private val destination: AppDestination,
    private val data: LibraryData,
    private val padding: PaddingValues,
    private val player: PlayerState,
    private val onAction: () -> Unit,
    private val onDismiss: () -> Unit,
    private val tabOffsets: SnapshotStateMap<Tab, Int>,
    private val homePull: BarPullRefreshState,
    private val subscriptionsPull: BarPullRefreshState,
    private val shorts: ShortsState,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val bottomInset: Dp,
    private val libraryPull: BarPullRefreshState,
    private val searchState: SearchState,
    private val searchTerm: MutableState<String?>,
    private val searchResults: MutableState<List<VideoItem>>,
    private val searchHistory: MutableState<List<String>>,
    private val searchFocused: MutableState<Boolean>,
    private val searchOpen: MutableState<(() -> Unit)?>,
    private val tabConnection: FloatingTabBarScrollConnection,
    private val settingsTitle: MutableState<String>,
    private val playlistFeeds: MutableMap<String, FeedState>,
    private val playlistFlags: SnapshotStateMap<String, Boolean>,
    private val channelStates: MutableMap<String, ChannelState>,
    private val playerMessage: MutableState<String?>,
    private val navigator: AppNavigator,
    private val channelFlag: MutableState<String?>,
    private val playlistSelection: MutableState<ArtworkPalette?>,
    private val scope: CoroutineScope,
    // Opens a short in the list it was tapped in (a channel's Shorts, a search shelf), in the Shorts tab.
    private val onOpenShorts: (ShortsList) -> Unit,
) {

    // Shows the open route, or the selected tab when no route is open
    @Composable
    operator fun invoke() {
        when {
            // A null route requires the destination to be an AppDestination.Tab whose index lies
            // within Tab.entries. Anything else throws at the cast or the lookup.
            route == null -> when (Tab.entries[(destination as AppDestination.Tab).index]) {
                // A tab with no recorded offset starts at 0. The lambda clears the player message.
                Tab.Home -> HomeScreen(
                    data,
                    padding,
                    player::open,
                    onAction,
                    { playerMessage.value = null },
                    onDismiss,
                    tabOffsets[Tab.Home] ?: 0,
                    homePull,
                )

                Tab.Subscriptions -> SubscriptionsScreen(
                    data,
                    padding,
                    player::open,
                    onAction,
                    { playerMessage.value = null },
                    onDismiss,
                    tabOffsets[Tab.Subscriptions] ?: 0,
                    subscriptionsPull,
                )

                Tab.Shorts -> {
                    // With bottomInset of 24.dp, the screen gets NavHeight + 24.dp and NavHeight +
                    // 52.dp, because the second inset is 28.dp larger.
                    val tabInset = NavHeight + bottomInset
                    // The animation value is passed as a lambda, so the screen reads the current
                    // value each time it calls it.
                    ShortsScreen(
                        shorts,
                        { animatable.value },
                        tabInset,
                        28.dp + tabInset,
                        ::openChannel,
                    )
                }

                // Number 3 makes the push callback wrap its PlaylistRef argument in a Playlist
                // route.
                Tab.Library -> LibraryScreen(
                    data,
                    padding,
                    player::open,
                    MainActivityPushRoute(navigator, 3),
                    onAction,
                    { playerMessage.value = null },
                    onDismiss,
                    tabOffsets[Tab.Library] ?: 0,
                    libraryPull,
                )
            }

            else -> when (route) {
                // Number 4 falls to the else branch of MainActivityPushRoute, so it also pushes a
                // Playlist route.
                AppRoute.Search -> SearchScreen(
                    searchState,
                    padding,
                    player::open,
                    ::openChannel,
                    MainActivityPushRoute(navigator, 4),
                    onOpenShorts,
                    tabConnection,
                )

                // A null page opens the top level of settings. Number 1 pushes a SettingsSection
                // for the chosen SettingsPage.
                AppRoute.Settings -> SettingsScreen(
                    player,
                    null,
                    settingsTitle.value,
                    { settingsTitle.value = it },
                    MainActivityPushRoute(navigator, 1),
                    { playerMessage.value = null },
                    MainActivityResetAccount(data, player, 1),
                    padding,
                )

                is AppRoute.SettingsSection -> SettingsScreen(
                    player,
                    route.page,
                    settingsTitle.value,
                    { settingsTitle.value = it },
                    MainActivityPushRoute(navigator, 0),
                    { playerMessage.value = null },
                    MainActivityResetAccount(data, player, 0),
                    padding,
                )

                is AppRoute.Channel -> {
                    // Each channel URL gets one ChannelState, built with the shared scope on first
                    // visit and reused after that.
                    val channelState = channelStates.getOrPut(route.url) {
                        ChannelState(route.url, scope)
                    }

                    ChannelScreen(
                        channelState,
                        padding,
                        { video ->
                            searchOpen.value?.invoke()
                            // Any pending search-open callback runs before the video opens.
                            player.open(video)
                        },
                        onOpenShorts,
                        MainActivityPushRoute(navigator, 2),
                        { player.enqueue(it) },
                        { playlistSelection.value = it },
                    )
                }

                is AppRoute.Playlist -> {
                    // Feeds are cached by playlist id, so a feed is built by data.playlistFeed
                    // only once.
                    val playlistState = playlistFeeds.getOrPut(route.ref.id) {
                        data.playlistFeed(route.ref.id)
                    }

                    // A missing flag counts as true; only an explicit false passes false. If the
                    // tapped item is not in the list, indexOf gives -1, which is raised to 0, so
                    // playback starts at the first entry.
                    PlaylistScreen(
                        route.ref,
                        playlistState,
                        padding,
                        playlistFlags[route.ref.id] != false,
                        { item, list -> player.openList(list, list.indexOf(item).coerceAtLeast(0)) },
                        { player.openList(it, shuffle = true) },
                        data.channels.associate { it.id to it.avatar },
                        { playlistSelection.value = it },
                    )
                }
            }
        }
    }

    // Shorts and Search use this to push a Channel route onto the navigator.
    private fun openChannel(url: String) {
        navigator.push(AppRoute.Channel(url))
    }

    // Stops Shorts playback, sets the search term, and clears focus and results before calling the
    // stored search-open callback.
    private fun openSearch(keyword: String) {
        shorts.playing = false
        searchTerm.value = keyword
        // Removes the first earlier copy and appends the keyword, so ["a","b"] with "a" becomes
        // ["b","a"].
        searchHistory.value = searchHistory.value - keyword + keyword
        searchFocused.value = false
        // Results are emptied, so none show until new ones are set.
        searchResults.value = emptyList()
        searchOpen.value?.invoke()
    }
}
