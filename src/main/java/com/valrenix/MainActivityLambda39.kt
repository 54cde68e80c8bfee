package com.valrenix

import android.app.Activity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection
import dev.chrisbanes.haze.HazeState
import kotlinx.coroutines.CoroutineScope

/** The picture-in-picture controller of the window, provided by [MainActivityLambda26]. */
val LocalPictureInPicture = staticCompositionLocalOf<PipController?> { null }

/**
 * The window's content under the app-wide locals of [MainActivityLambda26]: the page of the
 * selected tab or pushed route, the header layer, the rail on wide windows or the floating tab
 * bar with the mini-player otherwise, and the player sheet over everything.
 */
internal class MainActivityLambda39(
    private val modifier: Modifier,
    private val shortsFraction: Float,
    private val expanded: Boolean,
    private val player: PlayerState,
    private val shortsChannel: MutableState<String?>,
    private val previousTab: MutableState<Tab>,
    private val returnToChannel: MutableState<Boolean>,
    private val shortsOverStack: MutableState<Boolean>,
    private val tab: MutableState<Tab>,
    private val chrome: TopChromeHost,
    private val window: BoxWithConstraintsScope,
    private val scheme: ColorScheme,
    private val barHeight: Dp,
    private val shortsProgress: Animatable<Float, AnimationVector1D>,
    private val wide: Boolean,
    private val shorts: ShortsState,
    private val railed: Boolean,
    private val glass: Boolean,
    private val miniPlayer: Boolean,
    private val tabBar: FloatingTabBarScrollConnection,
    private val dock: PlayerDock,
    private val motion: PlayerSheetMotion,
    private val reduced: Boolean,
    private val railWidth: Dp,
    private val layout: WindowLayout,
    private val fullscreen: Boolean,
    private val pip: PipController,
    private val search: SearchState,
    private val snapshot: SnapshotBackdrop,
    private val haze: HazeState,
    private val openSearch: () -> Unit,
    private val homeRefresh: BarPullRefreshState,
    private val feedRefresh: BarPullRefreshState,
    private val libraryRefresh: BarPullRefreshState,
    private val searchBar: FloatingTabBarScrollConnection,
    private val navigator: AppNavigator,
    private val kept: MutableSet<String>,
    private val holder: SaveableStateHolder,
    private val data: LibraryData,
    private val listPadding: PaddingValues,
    private val routeCache: SnapshotStateMap<String, Any>,
    private val routeHidden: MutableState<Boolean>,
    private val routeState: Map<String, Any>,
    private val routeMetrics: SnapshotStateMap<String, Any>,
    private val tabState: Map<String, Any>,
    private val pendingRoute: MutableState<AppRoute?>,
    private val sheetOpen: MutableState<Boolean>,
    private val playerMessage: MutableState<String?>,
    private val scope: CoroutineScope,
    private val openedVideo: MutableState<VideoItem?>,
    private val activity: Activity,
    private val tabletop: Boolean,
    private val playerMotion: PlayerSheetMotion?,
    private val playerDock: PlayerDock,
    private val orientation: OrientationController,
    private val menuVideo: MutableState<VideoItem?>,
    private val menuHeld: MutableState<HeldItem?>,
    private val landscape: Boolean,
    private val density: Density,
    private val settingsTitle: MutableState<String>,
    private val channelStates: MutableMap<String, ChannelState>,
    private val surface: @Composable (Modifier) -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer, changed) { Window() }

    @Composable
    private fun Window() {
        // Tabs shown in the bar and the rail; Shorts only while its setting is on.
        val tabs = remember(ShortsSetting.enabled) { ArrayList(Tab.entries.filter { it != Tab.Shorts || ShortsSetting.enabled }) }
        // Bumped when the current tab is tapped again at its root; the page scrolls to its top.
        val tabTaps = remember { mutableStateMapOf<Tab, Int>() }
        val onSelect = remember(player, navigator) {
            TabSelectLambda(player, navigator, tabTaps, sheetOpen, shortsOverStack, returnToChannel, shortsChannel, tab, previousTab)
        }
        // The page state the routes keep between visits.
        val searchTerm = remember { mutableStateOf<String?>(null) }
        val searchResults = remember { mutableStateOf(emptyList<VideoItem>()) }
        val searchHistory = remember { mutableStateOf(emptyList<String>()) }
        val searchFocused = remember { mutableStateOf(false) }
        val playlistFeeds = remember { HashMap<String, FeedState>() }
        val playlistFlags = remember { mutableStateMapOf<String, Boolean>() }
        val searchOpen = remember { mutableStateOf<(() -> Unit)?>(null) }
        // Channel and search pages hand a tapped short with its list here (a channel's Shorts, paging
        // on, or a search shelf): it plays in the Shorts tab from that list, and the routes go as they
        // do on any tab change.
        val onOpenShorts = remember {
            { list: ShortsList ->
                dropStack(navigator, shortsOverStack, returnToChannel, shortsChannel)
                openShorts(navigator, shorts, shortsChannel, tab, shortsOverStack, returnToChannel, previousTab, list)
            }
        }
        val channelFlag = remember { mutableStateOf<String?>(null) }
        val playlistSelection = remember { mutableStateOf<ArtworkPalette?>(null) }
        val pages = remember(navigator, data, listPadding, barHeight) {
            AnimatedDestinationContent(
                kept, holder, data, listPadding, player, openSearch, { navigator.push(AppRoute.Settings) },
                tabTaps, homeRefresh, feedRefresh, shorts, shortsProgress, barHeight - NavBarLift, libraryRefresh,
                search, searchTerm, searchResults, searchHistory, searchFocused, searchOpen, searchBar,
                settingsTitle, playlistFeeds, playlistFlags, channelStates, playerMessage, navigator, channelFlag,
                playlistSelection, scope, onOpenShorts,
            )
        }
        // The pushed route on top of the stack, unless hidden; otherwise the selected tab.
        val route = shownRoute(navigator, routeHidden)
        val entry = navigator.stack.lastOrNull()
        val destination: AppDestination =
            if (route != null && entry != null) AppDestination.Route(entry) else AppDestination.Tab(tab.value.ordinal)
        // The window's own header: back on a pushed route, the route's actions, and on the tabs
        // the search and account (settings) entries. Registered before the pages, so a page's own
        // bar, registered later, takes its place in the layer.
        val context = LocalContext.current
        val filterBottom = remember { mutableStateOf(0f) }
        val channel = (route as? AppRoute.Channel)?.let { channelStates[it.url] }
        val actions = HeaderActionsContent(
            channel != null, channel, route, search, playlistFlags, context, openSearch,
            { navigator.push(AppRoute.Settings) }, filterBottom,
        )
        val update = remember(route) { LiveComposeLambda(route, tab, 10) }
        PageTopBar(
            onBack = if (route != null) ({
                navigator.pop()
                if (navigator.stack.isEmpty()) routeHidden.value = false
            }) else null,
            pullRefresh = if (route != null) null else when (tab.value) {
                Tab.Home -> homeRefresh
                Tab.Subscriptions -> feedRefresh
                else -> libraryRefresh
            },
            actions = {
                // The update action, on Home with no route open, before the window's own actions.
                update(currentComposer, 0)
                (actions as @Composable () -> Unit)()
            },
        )
        // Round ends at any height, as the glass bar gives its mini-player.
        val miniShape = remember { RoundedCornerShape(percent = 50) }
        Box(Modifier.fillMaxSize()) {
            Box(modifier.fillMaxSize().padding(start = railWidth)) {
                AnimatedContent(
                    destination,
                    transitionSpec = { if (reduced) fadeIn(snapOnly()) togetherWith fadeOut(snapOnly()) else fadeIn() togetherWith fadeOut() },
                    contentKey = { it.key },
                    label = "destination",
                ) { pages(this, it) }
            }
            // The header the shown page registers with the host; Shorts draws its own, unless a
            // route is pushed over it.
            if (!fullscreen && (route != null || tab.value != Tab.Shorts)) TopChromeLayer(chrome, Modifier.fillMaxWidth().padding(start = railWidth))
            // The filter menu's glass shows the page: its snapshot is asked for as the menu opens and dropped after.
            LaunchedEffect(search.filtersOpen) { SortBackdropRefresh(search.filtersOpen, snapshot)() }
            // The search filters under the header's filter button, over the results (types and sort
            // only outside video results).
            if (search.filtersOpen && route is AppRoute.Search) SearchFilterMenuContent(
                search.filter.contentType == ContentType.ALL || search.filter.contentType == ContentType.VIDEOS,
                Rect(0f, search.filterBottom, window.constraints.maxWidth.toFloat(), search.filterBottom),
                search.filter, ShortsSetting.enabled, search::updateFilter, remember { MainActivityLambda63(search, 0) }, haze, snapshot,
            )()
            if (!fullscreen && !tabletop) {
                if (railed) {
                    NavRail(tab.value, tabs, onSelect, Modifier.align(Alignment.CenterStart))
                    if (miniPlayer) MiniPlayer(
                        state = player,
                        onOpen = { player.expanded = true },
                        modifier = Modifier.align(Alignment.BottomEnd).widthIn(max = FloatingBarMaxWidth)
                            .navigationBarsPadding().padding(horizontal = NavBarGutter, vertical = MiniGap),
                        modifyArt = !playerDock.coversMiniArt,
                        shape = miniShape,
                        dock = playerDock,
                        onDismiss = player::close,
                        outerPadding = false,
                    )
                } else if (glass) {
                    GlassNavBar(
                        tabs, tab.value, onSelect, tabBar, player, { player.expanded = true }, playerDock, motion, miniPlayer,
                        Modifier.align(Alignment.BottomCenter).widthIn(max = FloatingBarMaxWidth)
                            .padding(horizontal = NavBarGutter).padding(bottom = barHeight),
                    )
                } else {
                    Column(
                        Modifier.align(Alignment.BottomCenter).widthIn(max = FloatingBarMaxWidth).padding(horizontal = NavBarGutter),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Without glass the mini-player sits on the bar.
                        if (miniPlayer) MiniPlayer(
                            state = player,
                            onOpen = { player.expanded = true },
                            modifier = Modifier.fillMaxWidth().padding(bottom = MiniGap),
                            modifyArt = !playerDock.coversMiniArt,
                            shape = miniShape,
                            dock = playerDock,
                            onDismiss = player::close,
                            outerPadding = false,
                        )
                        // The bar stays in place on every tab, so nothing drives its exit.
                        NavPill(tab.value, onSelect, Modifier.fillMaxWidth().padding(bottom = barHeight), { 0f })
                    }
                }
            }
            // The player sheet over everything, except half-folded, where the tabletop player below
            // takes its place (its window would cover the deck).
            if (!tabletop) MainActivityLambda47(pip, fullscreen, player, motion, dock, !fullscreen, orientation, barHeight, sheetOpen, menuVideo, menuHeld)
                .invoke(currentComposer, 0)
            // A held card's menu over the window while no player sheet is up to host it.
            if (!sheetOpen.value || player.current == null) VideoHeldMenu(menuVideo.value, menuHeld.value, haze, player, { player.open(it) }) { menuVideo.value = null }
            // The save-to-playlist sheet for the video a menu or the player asked it for, half the window high.
            player.playlistTarget?.let { SaveToPlaylistSheet(player, it, (androidx.compose.ui.platform.LocalConfiguration.current.screenHeightDp / 2).dp) }
            // Half-folded with the player open: the video above the hinge, the controls below it.
            val hinge = layout.tabletopY
            if (tabletop && hinge != null) {
                TabletopPlayer(
                    player,
                    with(density) { hinge.start.toDp() },
                    with(density) { (hinge.endInclusive - hinge.start).toDp() },
                )
                // The sheet a deck key asks for, over the deck (the page that hosts it is left out).
                PlayerSheets(player, 0.dp)
            }
        }
    }
}

private fun snapOnly() = androidx.compose.animation.core.snap<Float>()
