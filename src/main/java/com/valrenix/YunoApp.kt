/*
 * Builds the app's root Compose UI: until onboarding is done it shows only the intro and sign-in,
 * and afterwards it creates the playback, search, library, navigation and shorts state objects and
 * ties them to the activity's lifecycle, window, orientation and picture-in-picture. A chain of
 * effects keeps these objects in step: both players pause when the app stops, focus clears when
 * the player expands, one feed pauses when switching between the tab feed and the shorts feed, and
 * fullscreen is derived from orientation, tabletop posture and PiP. Back presses go through
 * several BackHandlers, and the dispatcher prefers the most recently added enabled one. The
 * private helpers at the end move the shared MutableState flags together, so leaving shorts can
 * return to the tab or channel it was opened from.
 */
package com.valrenix

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.SystemClock
import android.view.Surface
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.backdrop.backdrops.layerBackdrop
import com.valrenix.backdrop.backdrops.rememberLayerBackdrop
import com.valrenix.floatingtabbar.rememberFloatingTabBarScrollConnection
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.launch

/**
 * Spacing that lifts the queue message above the bar and, on wide layouts, separates the
 * mini-player from the list bottom.
 */
val MiniGap = 8.dp

/**
 * The default builds a throwaway HazeState when no provider exists; YunoApp provides its own so
 * every descendant blurs the same source.
 */
val LocalAppHaze = staticCompositionLocalOf { HazeState() }

@Composable
fun QueueMessage(state: PlayerState, modifier: Modifier) {
  // Returning before the LaunchedEffect means no expiry timer runs while there is no message.
  val message = state.actionMessage ?: return
  // Keyed on the message, so a different message restarts expireMessage, while an equal message
  // that is already showing does not.
  LaunchedEffect(message) { state.expireMessage() }
  val tint = MaterialTheme.colorScheme
  Box(
    modifier
      .clip(RoundedCornerShape(50))
      .background(tint.inverseSurface)
      .padding(horizontal = 18.dp, vertical = 11.dp),
    contentAlignment = Alignment.TopStart
  ) { Text(message, color = tint.inverseOnSurface, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
}

@Composable
fun YunoApp() {
  val scheme = MaterialTheme.colorScheme
  // Starts from completed, but plain remember means it is read again whenever the activity is
  // recreated.
  var introDone by remember { mutableStateOf(completed) }
  var signing by remember { mutableStateOf(false) }
  if (!introDone) {
    // The intro runs on its own; sign-in opens over it and returns to it.
    OnboardingScreen({ introDone = true }, { signing = true })
    // Composed after the intro so it draws on top of it, and both callbacks only close it.
    if (signing) SignInScreen({ signing = false }, { signing = false })
    // Nothing below is created until the intro finishes, so the player, search and library do not
    // exist during onboarding.
    return
  }
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  val player = remember { PlayerState(scope) }
  // When the context changes, onDispose detaches the player before the effect attaches it to the
  // new context.
  DisposableEffect(context) {
    player.attach(context)
    onDispose { player.detach() }
  }

  // When isPlaying turns false the effect restarts and its coroutine is cancelled, so tick only
  // runs while playback is on.
  LaunchedEffect(player.isPlaying) { if (player.isPlaying) player.tick() }

  val launcher = rememberCoroutineScope()
  val search = remember { SearchState(launcher) }
  val searchResults = remember { mutableStateOf(Rect.Zero) }
  val searchBar = rememberFloatingTabBarScrollConnection()
  // Runs each time the results view opens or closes, so the search bar's scroll connection follows
  // it.
  LaunchedEffect(search.showingResults) { SearchChipScrollEffect(search, searchBar)() }
  val dataContext = LocalContext.current.applicationContext
  val data = remember { LibraryData(launcher, dataContext) }
  // Signing in or out invalidates whatever the library has loaded so far.
  LaunchedEffect(Account.signedIn) { data.refresh() }
  val navigator = remember { AppNavigator({ 0 }, { 0 }, { 0 }) }
  val routeHidden = rememberSaveable { mutableStateOf(false) }
  val homeRefresh = remember { BarPullRefreshState() }
  val feedRefresh = remember { BarPullRefreshState() }
  val libraryRefresh = remember { BarPullRefreshState() }
  val routeState = remember { LinkedHashMap<String, Any>() }
  val tabState = remember { LinkedHashMap<String, Any>() }
  val routeCache = remember { mutableStateMapOf<String, Any>() }
  // The settings search and each channel's page state, kept here so that back clears or closes
  // them before leaving their page.
  val settingsQuery = remember { mutableStateOf("") }
  LaunchedEffect(navigator.contains()) { clearSettingsQueryWhenAbsent(navigator, settingsQuery) }
  val channelStates = remember { mutableStateMapOf<String, ChannelState>() }
  // One holder serves every route; keys of routes that left the stack are dropped below.
  val holder = rememberSaveableStateHolder()
  // Route keys from the previous pass, compared with the current stack to find saved state that
  // can be released.
  val kept = remember { LinkedHashSet<String>() }

  val tab = rememberSaveable { mutableStateOf(Tab.Home) }
  // The cast requires the application class to be YunoApplication; any other class throws here.
  val shortsState = (LocalContext.current.applicationContext as YunoApplication).shorts
  val activity = LocalContext.current as Activity
  val window = rememberWindowLayout(activity)
  val wide = window.wide
  DisposableEffect(shortsState) {
    shortsState.attach(activity)
    onDispose { shortsState.detach() }
  }
  // Tab to return to when leaving shorts, saved so it survives recreation.
  val previousTab = rememberSaveable { mutableStateOf(Tab.Home) }
  // Channel URL that was visible when a shorts list was opened, or null.
  val shortsChannel = rememberSaveable { mutableStateOf<String?>(null) }
  val returnToChannel = rememberSaveable { mutableStateOf(false) }
  // True when shorts were opened while routes were on the stack.
  val shortsOverStack = rememberSaveable { mutableStateOf(false) }
  LaunchedEffect(NewVideos.opening) {
    // Cleared once opened, so a window started again (a language picked) does not open it again; the stack and
    // shorts return flags are dropped first so playback isn't left behind a stale route.
    val video = NewVideos.opening ?: return@LaunchedEffect
    dropStack(navigator, shortsOverStack, returnToChannel, shortsChannel)
    if (tab.value == Tab.Shorts) tab.value = previousTab.value
    player.open(video)
    NewVideos.opening = null
  }
  // Once the navigator no longer reports contents, routeHidden is cleared so the next pushed route
  // is shown.
  LaunchedEffect(navigator.contains()) { if (!navigator.contains()) routeHidden.value = false }
  // Uses the same "route:" prefix as the keys handed to the saveable holder, so the removal below
  // matches them.
  val routeKeys = navigator.stack.map { "route:${it.id}" }
  // Saved state of routes no longer on the stack is released.
  LaunchedEffect(routeKeys) {
    (kept - routeKeys.toSet()).forEach { holder.removeState(it) }
    // kept then records the current keys; for example, kept {route:1, route:2} with stack [1]
    // removes route:2's saved state and leaves kept {route:1}.
    kept.clear()
    kept.addAll(routeKeys)
  }
  val routeMetrics = remember { mutableStateMapOf<String, Any>() }
  val reduced = rememberReducedMotion()
  val dock = remember { PlayerDock() }
  val sheetOpen = remember { mutableStateOf(false) }
  val motion =
    remember {
      // Through these callbacks the motion drives the shared sheet state: one opens the sheet, one
      // collapses the player and closes the sheet so both flags agree, and one settles the dock
      // against the player.
      PlayerSheetMotion(
        launcher,
        dock,
        { sheetOpen.value = true },
        {
          player.expanded = false
          sheetOpen.value = false
        },
        { dock.settle(player) })
    }
  // Under reduced motion no motion object is exposed, and the sheet opens and closes instantly.
  val playerMotion = if (!reduced) motion else null
  // Reassigned on every composition so the motion always reads the current window.
  motion.windowInfo = LocalWindowInfo.current
  motion.reduced = reduced

  val currentId = player.current?.id
  LaunchedEffect(currentId) {}

  val view = LocalView.current
  DisposableEffect(player.isPlaying, shortsState.playing) {
    // When either key changes, onDispose clears the flag first and the effect then sets it again
    // from both players.
    view.keepScreenOn = player.isPlaying || shortsState.playing
    onDispose { view.keepScreenOn = false }
  }
  val focus = LocalFocusManager.current
  val keyboard = LocalSoftwareKeyboardController.current
  LaunchedEffect(player.expanded) {
    if (player.expanded) {
      // Expanding the player drops text focus and hides the keyboard so neither covers the sheet.
      focus.clearFocus()
      keyboard?.hide()
    }
  }
  val lifecycle = LocalLifecycleOwner.current.lifecycle
  DisposableEffect(lifecycle) {
    val observer = LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_STOP && !activity.isChangingConfigurations) {
        player.pause()
        shortsState.pause()
      }
    }
    lifecycle.addObserver(observer)
    onDispose { lifecycle.removeObserver(observer) }
  }

  // The bar floats over the content, so it carries the navigation inset, never less than the gesture floor.
  val navInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
  // Where the navigation inset is smaller than GestureBarFloor, the floor is used in its place.
  val barHeight = NavBarLift + navInset.coerceAtLeast(GestureBarFloor)

  val back = remember { mutableStateOf<Rect?>(null) }
  val backAnchor = remember { mutableStateOf<Rect?>(null) }
  val glassOn = LiquidGlassSetting.enabled && isGlassSupported()
  // While the player opens from a page the mini-player stays hidden, unless the sheet motion is
  // closing.
  val fromPage = player.openingFromPage && !motion.isClosing()
  val miniPlayer = player.current != null && tab.value != Tab.Shorts && !fromPage
  // Without glass the mini-player sits on the bar rather than under it.
  val miniOnBar = miniPlayer && !glassOn
  val pendingRoute = remember { mutableStateOf<AppRoute?>(null) }
  // Wide layouts reserve the bar height, plus MiniHeight and MiniGap when the mini-player sits on
  // the bar, plus 16dp; with no mini-player that is barHeight + 16dp.
  val listPadding =
    if (wide) PaddingValues(bottom = barHeight + (if (miniOnBar) MiniHeight + MiniGap else 0.dp) + 16.dp)
    else PaddingValues(bottom = if (miniPlayer) ListBottomPlaying else ListBottomIdle)
  val startInset =
    WindowInsets.safeDrawing.only(WindowInsetsSides.Start).asPaddingValues()
      .calculateStartPadding(LayoutDirection.Ltr)
  val railed = wide && tab.value != Tab.Shorts
  // The rail also covers the start safe-drawing inset, and it takes no width on narrow screens or
  // on the Shorts tab.
  val railWidth = if (railed) RailWidth + startInset else 0.dp

  val host = LocalContext.current as Activity
  val componentActivity = host as ComponentActivity
  val orientation = remember(componentActivity) { OrientationController(componentActivity) }
  val playerFull = sheetOpen.value && player.current != null
  val configuration = LocalConfiguration.current
  val landscapeConfig = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
  // A square screen reports no orientation of its own, so the display rotation decides.
  val landscape =
    remember(
      landscapeConfig,
      configuration.screenWidthDp,
      configuration.screenHeightDp,
      configuration.densityDpi,
      orientation.multiWindow) {
      // Multi-window and non-square screens use the configuration; on a square screen the
      // display's rotation decides.
      if (!orientation.multiWindow && onSquareScreen(host)) {
        val rotation =
          if (Build.VERSION.SDK_INT >= 30) host.display?.rotation
          else @Suppress("DEPRECATION") host.windowManager.defaultDisplay.rotation
        // When host.display is null the rotation is null and the screen counts as portrait.
        rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
      } else landscapeConfig
    }
  orientation.Bind(playerFull, landscape)
  val pip = remember(componentActivity) { PipController(componentActivity) }
  pip.Bind { scope.launch { player.tick() } }
  // Auto-entry is requested only while the setting is on and something is actually playing.
  pip.AutoEnter(AutoPip.on && player.isPlaying && player.current != null, player.videoAspect)
  val pipFullscreen = remember { mutableStateOf(false) }
  // Tabletop posture needs a fold position and the full player outside PiP, and it rules out
  // fullscreen below.
  val tabletop = window.tabletopY != null && playerFull && !pip.active
  val fullscreen =
    !tabletop && (if (pip.active) pipFullscreen.value else orientation.showsFullscreen(playerFull, landscape))
  // While in PiP the last fullscreen state is kept so that leaving PiP restores it.
  SideEffect { if (!pip.active) pipFullscreen.value = fullscreen }
  LaunchedEffect(fullscreen) { player.fullscreen = fullscreen }
  // The system bars hide both in fullscreen and in tabletop posture.
  SystemBarsHidden(fullscreen || tabletop)
  // On Home with an empty stack the handler is disabled, so the system handles back.
  val nested = !(navigator.stack.isEmpty() && tab.value == Tab.Home)
  val onBack = {
    val route = navigator.visibleRoute()
    val channel = (route as? AppRoute.Channel)?.let { channelStates[it.url] }
    when {
      // Shorts opened over routes, or the Shorts tab itself, is left first.
      shortsOverStack.value || route == null && tab.value == Tab.Shorts ->
        leaveShorts(
          navigator,
          shortsState,
          returnToChannel,
          shortsChannel,
          shortsOverStack,
          player,
          sheetOpen,
          previousTab,
          tab)
      // A non-empty settings search is cleared first, so a second back leaves Settings.
      route == AppRoute.Settings && settingsQuery.value.isNotEmpty() -> settingsQuery.value = ""
      // A press within 500 ms of a submit is ignored, so one landing just after it keeps the results.
      route == AppRoute.Search && SystemClock.elapsedRealtime() - search.submittedAt < 500L -> {}
      // While typing over a submitted query, back leaves the suggestions and puts that query back.
      route == AppRoute.Search && search.typing && search.submitted.isNotEmpty() -> {
        search.typing = false
        search.suggestJob?.cancel()
        search.suggestions = emptyList()
        search.suggestionsLoading = false
        search.query = search.submitted
      }
      // An open channel search is closed before the channel itself is left.
      channel != null && channel.searchOpen -> channel.closeSearch()
      navigator.stack.isNotEmpty() -> {
        navigator.pop()
        // Popping the last route also clears routeHidden, so a later push is visible.
        if (navigator.stack.isEmpty()) routeHidden.value = false
      }
      else -> tab.value = Tab.Home
    }
  }
  // Closing through motion animates first and then reaches the closing callback, which also
  // collapses the player.
  BackHandler(sheetOpen.value) {
    if (reduced) {
      player.expanded = false
      sheetOpen.value = false
    } else motion.close()
  }
  BackHandler(!sheetOpen.value && nested, onBack)
  BackHandler(signing) { signing = false }
  BackHandler(tab.value == Tab.Shorts && shortsState.commentsOpen) { shortsState.commentsOpen = false }
  // Registered later than the handlers above, so while fullscreen is on it takes the back press
  // before them.
  BackHandler(fullscreen) { orientation.dismiss() }
  WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
  val density = LocalDensity.current
  // Starts at its end value so the first frame does not animate, and 0.01 is its visibility
  // threshold.
  val shortsProgress = remember { Animatable(if (tab.value == Tab.Shorts) 1f else 0f, 0.01f) }
  val shortsWarm = remember { mutableStateOf(false) }
  // Whether the main player played when Shorts were entered: leaving them resumes it then.
  val resumeMain = remember { mutableStateOf(false) }
  LaunchedEffect(tab.value) {
    // Entering Shorts pauses the main player and marks the shorts layer warm; leaving pauses
    // shorts and clears the return bookkeeping, so no stale channel is used later.
    if (tab.value == Tab.Shorts) {
      // Pause main on entry. The leave path only resumes if it was playing here.
      resumeMain.value = resumeMain.value || player.isPlaying
      player.pause()
      shortsWarm.value = true
    } else {
      shortsState.pause()
      if (resumeMain.value) player.controller?.play()
      // Reset so the next entry records playback afresh.
      resumeMain.value = false
      shortsChannel.value = null
      returnToChannel.value = false
      shortsOverStack.value = false
    }
  }
  LaunchedEffect(ShortsSetting.enabled) {
    // When shorts are switched off while showing, the app returns to the tab shorts were entered
    // from.
    if (!ShortsSetting.enabled && tab.value == Tab.Shorts) {
      shortsOverStack.value = false
      tab.value = previousTab.value
    }
  }
  // Keyed on the boolean, so it runs only when crossing into or out of Shorts and not when moving
  // between other tabs.
  LaunchedEffect(tab.value == Tab.Shorts) {
    val target = if (tab.value == Tab.Shorts) 1f else 0f
    if (reduced) shortsProgress.snapTo(target) else shortsProgress.animateTo(target)
  }
  SideEffect { shortsState.covered = player.expanded }
  // Keyed on openRequest as well, so a repeated request reopens the sheet even when expanded is
  // already true. NowPlayingSheetEffect opens a page's request from the card it came from (the
  // dock's launch geometry), and a fresh open from the flat dock without it.
  LaunchedEffect(player.openRequest, player.expanded, player.current?.id) {
    NowPlayingSheetEffect(player, dock, motion, reduced, sheetOpen)()
  }
  SideEffect {
    // Shorts opened over routes stay hidden while any route remains on the stack.
    shortsState.visible =
      tab.value == Tab.Shorts && !(shortsOverStack.value && navigator.stack.isNotEmpty())
  }
  // Shorts' messages (sign in to like, a failed like or subscription) show as the player's action
  // message; the Shorts bank waits while the main player is busy, and the status bar is drawn over
  // the shorts unless a channel page is shown on top of them.
  SideEffect(SearchPageLambda67(shortsState, tab, navigator, routeHidden, player, 1))
  // Added after the other handlers, so an open channel menu takes the back press first.
  BackHandler(tab.value == Tab.Shorts && shortsState.channelMenu) { shortsState.channelMenu = false }
  val haze = remember { HazeState() }
  val tabBar = rememberFloatingTabBarScrollConnection()
  SideEffect { tabBar.sync() }
  // Leaving for any tab other than Shorts returns the floating bar to its reset position.
  LaunchedEffect(tab.value) { if (tab.value != Tab.Shorts) tabBar.reset() }
  // Entering Shorts unfolds it too, as a Shorts tile can be opened with the bar folded.
  LaunchedEffect(tab.value) { TabScrollEffect(tabBar, tab)() }
  val background = scheme.background
  // The backdrop's base layer paints the background colour, so regions with no content are not
  // transparent in the glass.
  // The content is drawn over it, or the glass would show the bare colour and the page none.
  val backdrop = rememberLayerBackdrop {
    drawRect(background)
    drawContent()
  }
  val snapshot = remember { SnapshotBackdrop() }
  val chrome = remember { TopChromeHost() }
  val graphics = LocalGraphicsContext.current
  val snapshotScope = rememberCoroutineScope()
  // Content feeds the haze, records a snapshot together with its coordinates, and feeds the glass
  // backdrop only when glass is on; nested scroll is skipped on Shorts so shorts swipes do not
  // move the bar.
  val content =
    Modifier.hazeSource(haze)
      .onGloballyPositioned { snapshot.sourceCoordinates = it }
      .drawWithContent { BellKtExternalSyntheticLambda0(16, snapshot, graphics, snapshotScope)(this) }
      .then(if (glassOn) Modifier.layerBackdrop(backdrop) else Modifier)
      .then(if (glassOn && tab.value != Tab.Shorts) Modifier.nestedScroll(tabBar) else Modifier)
  // Opens the search route with a fresh query, as the header's search button does.
  val openSearch = remember(search, navigator) { { LiveActionLambda(search, navigator, 9)(); Unit } }
  BoxWithConstraints(Modifier.fillMaxSize().background(scheme.background)) {
    // The window body: the app-wide locals, then the pages, header, bars, mini-player and player
    // sheet (MainActivityLambda39).
    MainActivityLambda26(
      player, pip, window, haze, glassOn, backdrop, chrome, remember { mutableStateOf<HeldItem?>(null) },
      remember { mutableStateOf<VideoItem?>(null) }, navigator, sheetOpen, content, shortsProgress.value, player.expanded,
      shortsChannel, previousTab, returnToChannel, shortsOverStack, tab, scheme, barHeight, shortsProgress, wide,
      shortsState, railed, miniPlayer, tabBar, dock, motion, reduced, railWidth, fullscreen, search, snapshot,
      openSearch, homeRefresh, feedRefresh, libraryRefresh, searchBar, kept, holder, data, listPadding, routeCache,
      routeHidden, routeState, routeMetrics, tabState, pendingRoute, remember { mutableStateOf<String?>(null) }, launcher,
      remember { mutableStateOf<VideoItem?>(null) }, activity, tabletop, playerMotion, dock, orientation, landscape, settingsQuery, channelStates, density,
    ).invoke(this, currentComposer, 0)
    CompositionLocalProvider(LocalAppHaze provides haze) {
      Box(Modifier.fillMaxSize()) {
        // Sits MiniGap above the floating bar.
        QueueMessage(player, Modifier.align(Alignment.BottomCenter).padding(bottom = barHeight + MiniGap))
      }
    }
  }
}

/**
 * Clearing the stack also clears the shorts return flags, since they point at routes that no
 * longer exist.
 */
internal fun dropStack(
  navigator: AppNavigator,
  shortsOverStack: MutableState<Boolean>,
  returnToChannel: MutableState<Boolean>,
  shortsChannel: MutableState<String?>
) {
  navigator.stack.clear()
  shortsOverStack.value = false
  returnToChannel.value = false
  shortsChannel.value = null
}
internal fun shownRoute(
  navigator: AppNavigator,
  routeHidden: MutableState<Boolean>
): AppRoute? = if (routeHidden.value) null else navigator.visibleRoute()
internal fun showChannel(
  player: PlayerState,
  navigator: AppNavigator,
  sheetOpen: MutableState<Boolean>,
  url: String
) {
  // The player is collapsed and the sheet closed before the push, so the channel is not opened
  // underneath the sheet.
  player.expanded = false
  sheetOpen.value = false
  navigator.push(AppRoute.Channel(url))
}
internal fun leaveShorts(
  navigator: AppNavigator,
  shortsState: ShortsState,
  returnToChannel: MutableState<Boolean>,
  shortsChannel: MutableState<String?>,
  shortsOverStack: MutableState<Boolean>,
  player: PlayerState,
  sheetOpen: MutableState<Boolean>,
  previousTab: MutableState<Tab>,
  tab: MutableState<Tab>
) {
  // The values are read before being cleared, so every flag is reset whichever branch runs.
  val toChannel: Boolean = returnToChannel.value
  val url: String? = shortsChannel.value
  shortsChannel.value = null
  returnToChannel.value = false
  shortsOverStack.value = false
  if (toChannel && url != null) {
    val channel: AppRoute.Channel? = navigator.visibleRoute() as? AppRoute.Channel
    // A push happens only when the visible route is not already that channel.
    if (channel?.url != url) showChannel(player, navigator, sheetOpen, url)
    // Only the first leave marks shorts covered, closes the channel menu and ticks the active
    // feed.
    if (!shortsState.covered) {
      shortsState.covered = true
      shortsState.channelMenu = false
      if (shortsState.active) shortsState.tick()
    }
    // Put back the feed that was showing before the list was opened.
    val saved: ShortsState.Saved = shortsState.saved ?: return
    // Clearing saved lets the next openShorts store the feed anew.
    shortsState.saved = null
    shortsState.swapFeed(saved.items, saved.next, saved.index)
    shortsState.listMore =
      null
  } else tab.value = previousTab.value
}
internal fun openShorts(
  navigator: AppNavigator,
  shortsState: ShortsState,
  shortsChannel: MutableState<String?>,
  tab: MutableState<Tab>,
  shortsOverStack: MutableState<Boolean>,
  returnToChannel: MutableState<Boolean>,
  previousTab: MutableState<Tab>,
  destination: ShortsList
) {
  val channel: AppRoute.Channel? = navigator.visibleRoute() as? AppRoute.Channel
  shortsChannel.value = channel?.url
  // True only when the list opens from the Shorts tab itself and not over stacked routes.
  returnToChannel.value = tab.value == Tab.Shorts && !shortsOverStack.value
  val items = destination.items
  // An empty list leaves the current feed untouched and only switches tabs.
  if (!items.isEmpty()) {
    // Only the first list saves the feed, so after nested lists leaveShorts restores the original
    // one.
    if (shortsState.saved == null)
      shortsState.saved =
        ShortsState.Saved(shortsState.items, shortsState.next, shortsState.index)
    shortsState.bankJob?.cancel()
    // The start is clamped into range: with 5 items, 7 becomes 4 and -2 becomes 0.
    val start = destination.start.coerceIn(items.indices)
    shortsState.swapFeed(items, destination.next, start)
    shortsState.listMore =
      destination.more
  }
  // previousTab is set only when arriving from another tab, so reopening from Shorts keeps the
  // earlier return tab.
  if (tab.value != Tab.Shorts) {
    previousTab.value = tab.value
    tab.value = Tab.Shorts
  }
  shortsOverStack.value = navigator.stack.isNotEmpty()
}
