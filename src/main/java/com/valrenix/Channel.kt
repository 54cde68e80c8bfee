/*
 * Builds the channel page in Compose. ChannelScreen derives an artwork palette from the channel's
 * images, reports it to the caller and renders the page content with the app's typography.
 * ChannelPage picks between the pager, an error state and loading skeletons. ChannelPagerBody runs
 * a HorizontalPager of tab lists under a header made of the name block and the tab row. Each tab
 * owns a LazyListState held by ChannelState, and the header slides up as the settled list scrolls,
 * using remembered offset, measured heights and scroll-sync state. The remaining composables and
 * LazyListScope helpers draw the header pieces, subscribe and bell buttons, shelves, tiles,
 * playlist rows, list tails and paging triggers.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.PlaylistPlay
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.NotificationsNone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The default opener does nothing, so a tap in ShelfChannelRow has no effect unless a provider
 * higher up supplies a function that takes a channel id.
 */
val LocalChannelOpener = staticCompositionLocalOf<(String) -> Unit> { {} }

/**
 * Height of the subscribe pill and size of the bell circle, so both line up in SubscribeRow; the
 * bell glyph is drawn at 44% of it.
 */
val ArtistSideButton = 52.dp
val ArtistActionGap = 12.dp
/**
 * Used both as the avatar size and as the height of the name column beside it, so the text block
 * is exactly as tall as the avatar.
 */
val ProfileSize = 72.dp

val SectionPadding = Modifier.padding(top = 10.dp, bottom = 6.dp)

@Composable
fun ChannelScreen(
    state: ChannelState,
    innerPadding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    onOpenShorts: (ShortsList) -> Unit,
    onOpenPlaylist: (PlaylistRef) -> Unit,
    onMessage: (String) -> Unit,
    onPalette: ((ArtworkPalette?) -> Unit)?,
) {
    val colours = ChannelColorSetting.enabled
    // takeIf gives null when the setting is off, so the avatar and banner both reach
    // rememberArtworkPalette as null.
    val accent = state.details.takeIf { colours }
    val palette = rememberArtworkPalette(accent?.avatar, accent?.banner)

    // SideEffect runs after every successful composition, so the caller always holds the palette
    // that is currently drawn.
    SideEffect { onPalette?.invoke(palette) }
    // Keyed on Unit, this effect is set up once; its onDispose sends null when the screen leaves
    // composition, so the caller can drop the channel's tint.
    DisposableEffect(Unit) { onDispose { onPalette?.invoke(null) } }

    // Keeps the surrounding colour scheme and shapes and swaps only the typography.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme,
        shapes = MaterialTheme.shapes,
        typography = BitChordTypography,
    ) {
        // The page under the channel's own default text style (ChannelPageContent class 1).
        ChannelPageContent(state, innerPadding, palette, onOpen, onOpenShorts, onOpenPlaylist, onMessage, 1, 0).invoke(currentComposer, 0)
    }
}

/**
 * Checks the states in a fixed order: loaded details first, then an error, then loading. Because
 * details win, an error that arrives after the details still leaves the pager on screen.
 */
@Composable
fun ChannelPage(
    state: ChannelState,
    innerPadding: PaddingValues,
    palette: ArtworkPalette,
    onOpen: (VideoItem) -> Unit,
    onOpenShorts: (ShortsList) -> Unit,
    onOpenPlaylist: (PlaylistRef) -> Unit,
    onMessage: (String) -> Unit,
) {
    val columns = gridColumns()
    // Height of the top bar; the page content is pushed below it as top padding.
    val contentHeight = topBarHeight()

    val tabs = state.tabs
    val scope = rememberCoroutineScope()

    // key(tabs) drops the remembered pager state whenever the tab list changes, so the page count
    // and starting page are rebuilt for the new list.
    val pager = key(tabs) {
        // The start page is the index of state.current, but only once home data exists and the tab
        // is in the list. For example, with tabs [Home, Videos, Shorts], current Shorts and home
        // loaded, the pager starts at page 2. If home is null or the tab is missing, it starts at
        // 0.
        val savedPage = tabs.indexOf(state.current).takeIf { state.home != null && it >= 0 } ?: 0
        rememberPagerState(initialPage = savedPage) { tabs.size }
    }

    // settledPage changes only after a swipe ends, while currentPage follows the page nearest the
    // centre during a drag.
    val settled = tabs.getOrNull(pager.settledPage)
    val visible = tabs.getOrNull(pager.currentPage)
    SideEffect { visible?.let { state.current = it } }
    // Because the effect is keyed on the settled tab, ensureLoaded runs for the page a swipe lands
    // on, not for pages passed over. It also reruns whenever details, home or loading change.
    LaunchedEffect(settled, state.details, state.home, state.loading) { settled?.let { state.ensureLoaded(it) } }

    Box(
        Modifier.fillMaxSize().background(palette.wash),
        contentAlignment = Alignment.TopStart,
    ) {
        val details = state.details
        val error = state.error
        when {
            details != null -> {
                fun selectTab(tab: ChannelTab) {
                    // A tab that is not in the list gives index -1 and is ignored. Otherwise the
                    // pager animates to it in the composition's coroutine scope.
                    val page = tabs.indexOf(tab)
                    if (page >= 0) scope.launch { pager.animateScrollToPage(page) }
                }
                ChannelPagerBody(
                    state, details, tabs, pager, palette, innerPadding, contentHeight, columns,
                    onOpen, onOpenShorts, onOpenPlaylist, onMessage, ::selectTab,
                )
            }

            // The error view sits below the top bar. Its action shows a spinner while retrying,
            // else a retry pill that calls state.load.
            error != null -> Box(Modifier.padding(top = contentHeight)) {
                EmptyState(
                    icon = Icons.Rounded.CloudOff,
                    title = stringResource(R.string.ui_channel_error_title),
                    body = error,
                    action = { Row { ChannelError(retrying = state.retrying, onRetry = state::load) } },
                )
            }

            // Loading: placeholder list until the details arrive.
            else -> LazyColumn(contentPadding = innerPadding.withTop(contentHeight)) { item { ChannelSkeletons() } }
        }
    }
}

/** The retry part of the channel's error state: a spinner while a retry runs, else the retry pill when [onRetry] is given. */
@Composable
fun ChannelError(retrying: Boolean, onRetry: (() -> Unit)?) {
    if (retrying) CircularProgressIndicator(Modifier.size(28.dp), strokeWidth = 3.dp)
    else if (onRetry != null) RetryButton(onRetry)
}

/**
 * Maps a page index to the LazyListState of the tab at that index. getOrNull returns null for an
 * index outside the list, and null falls through to aboutList along with About. For example, with
 * tabs [Home, Videos], page 1 gives videosList and page 5 gives aboutList.
 */
fun listAt(
    tabs: List<ChannelTab>, homeList: LazyListState, videosList: LazyListState, liveList: LazyListState,
    shortsList: LazyListState, showsList: LazyListState, podcastsList: LazyListState, playlistsList: LazyListState,
    postsList: LazyListState, aboutList: LazyListState, page: Int,
): LazyListState = when (tabs.getOrNull(page)) {
    ChannelTab.Home -> homeList
    ChannelTab.Videos -> videosList
    ChannelTab.Live -> liveList
    ChannelTab.Shorts -> shortsList
    ChannelTab.Shows -> showsList
    ChannelTab.Podcasts -> podcastsList
    ChannelTab.Playlists -> playlistsList
    ChannelTab.Posts -> postsList
    ChannelTab.About, null -> aboutList
}

/**
 * The header is drawn over the pager and moved by offset, while each tab's list reserves room for
 * it with spacers of headHeightDp and shadowHeightDp. The header offset and the list scroll are
 * kept matched across swipes by the remembered state below.
 */
@Composable
fun ChannelPagerBody(
    state: ChannelState,
    details: ChannelDetails,
    tabs: List<ChannelTab>,
    pager: PagerState,
    palette: ArtworkPalette,
    innerPadding: PaddingValues,
    contentHeight: Dp,
    columns: Int,
    onOpen: (VideoItem) -> Unit,
    onOpenShorts: (ShortsList) -> Unit,
    onOpenPlaylist: (PlaylistRef) -> Unit,
    onMessage: (String) -> Unit,
    onSelectTab: (ChannelTab) -> Unit,
) {
    val density = LocalDensity.current
    val techScope = rememberCoroutineScope()
    // Pixel height of the name block, measured by onSizeChanged; it stays 0 until the first
    // layout.
    var headHeight by remember { mutableFloatStateOf(0f) }
    // The state object is kept as well as its delegate because it is passed to the page content as
    // a MutableFloatState. That content and the tab row's onSizeChanged write the same value.
    val shadowHeightState = remember { mutableFloatStateOf(0f) }
    var shadowHeight by shadowHeightState
    val headHeightDp = with(density) { headHeight.toDp() }
    val shadowHeightDp = with(density) { shadowHeight.toDp() }
    // Only the bottom inset is kept; the top is covered by the contentHeight padding and the
    // header spacers.
    val safeBottom = PaddingValues(bottom = innerPadding.calculateBottomPadding())
    val tabStripHeight = headHeightDp + shadowHeightDp

    val homeList = state.homeList
    val videosList = state.list
    val liveList = state.liveList
    val shortsList = state.shortsList
    val showsList = state.showsList
    val podcastsList = state.podcastsList
    val playlistsList = state.playlistsList
    val postsList = state.postsList
    val aboutList = state.aboutList

    // Binds the nine list states so the rest of the body can look a list up by page index alone.
    fun listAt(page: Int): LazyListState = listAt(tabs, homeList, videosList, liveList, shortsList, showsList, podcastsList, playlistsList, postsList, aboutList, page)

    // Scroll position of the page shown first, restored once the header has been measured.
    val savedScroll = remember {
        // The upper bound is clamped to at least 0 so coerceIn does not throw when there are no
        // tabs. The pair is captured once, before the header has been measured.
        val list = listAt(pager.settledPage.coerceIn(0, (tabs.size - 1).coerceAtLeast(0)))
        list.firstVisibleItemIndex to list.firstVisibleItemScrollOffset
    }

    // The header offset that matches the settled list. Once the first item (the head spacer) has
    // scrolled off, the header is fully hidden at -headHeight; otherwise the offset is minus the
    // first item's scroll, capped at headHeight. With headHeight 300, a scroll of 120 gives -120
    // and a scroll of 450 gives -300. The derivation reads headHeight, so it updates after
    // measurement even though it is remembered only on tabs and pager.
    val collapse = remember(tabs, pager) {
        derivedStateOf {
            val list = listAt(pager.settledPage)
            if (list.firstVisibleItemIndex > 0) {
                -headHeight
            } else {
                -list.firstVisibleItemScrollOffset.toFloat().coerceAtMost(headHeight)
            }
        }
    }

    var offset by remember { mutableFloatStateOf(0f) }
    var lastPage by remember { mutableIntStateOf(-1) }
    var dragged by remember { mutableStateOf(false) }
    val scrolling = pager.isScrollInProgress
    // When a swipe has ended on a new page, that page is recorded so the next check can re-attach
    // the header to it.
    if (!scrolling && dragged && lastPage != pager.settledPage) {
        lastPage = pager.settledPage
    }
    // Once a swipe has settled, the header follows the scroll of the page now shown.
    if (!scrolling && dragged && pager.settledPage == lastPage) {
        // Reading collapse.value here makes this composition rerun as the settled list scrolls, so
        // the header keeps tracking it.
        offset = collapse.value
    }

    // Records the settled list's first visible index and offset at the moment a pager scroll
    // begins, once per settled page.
    var syncedPage by remember { mutableIntStateOf(-1) }
    var syncedIndex by remember { mutableIntStateOf(0) }
    var syncedOffset by remember { mutableIntStateOf(0) }
    // When a pager scroll starts from a page not yet recorded, this stores that list's position
    // and sets dragged, which lets the header re-attach to collapse once the swipe settles.
    SideEffect {
        if (scrolling && syncedPage != pager.settledPage) {
            val list = listAt(pager.settledPage)
            syncedPage = pager.settledPage
            syncedIndex = list.firstVisibleItemIndex
            syncedOffset = list.firstVisibleItemScrollOffset
            dragged = true
        }
    }

    LaunchedEffect(tabs) {
        // Each time currentPage changes, if both the settled list and the incoming list are still
        // on their first item, the incoming list is scrolled to the same offset so the header sits
        // at the same height on both pages. For example, a settled list at (0, 80) and a target at
        // (0, 0) moves the target to (0, 80). If either list is past its first item, nothing
        // happens. The collector restarts when tabs change.
        snapshotFlow { pager.currentPage }.collect { page ->
            val from = listAt(pager.settledPage)
            val to = listAt(page)
            if (to !== from && from.firstVisibleItemIndex == 0 && to.firstVisibleItemIndex == 0) {
                to.scrollToItem(0, from.firstVisibleItemScrollOffset)
            }
        }
    }

    // Keyed on the boolean, so this runs when the header first gets a non-zero height. It restores
    // the saved scroll into the settled list and sets offset with the same rule as collapse. It
    // then sets dragged so later compositions follow collapse.
    LaunchedEffect(headHeight > 0f) {
        if (headHeight > 0f) {
            listAt(pager.settledPage).scrollToItem(savedScroll.first, savedScroll.second)
            offset = if (savedScroll.first > 0) {
                -headHeight
            } else {
                -savedScroll.second.toFloat().coerceAtMost(headHeight)
            }
            dragged = true
        }
    }

    val activeFilters = remember { SnapshotStateMap<String, Int>() }
    // Which home shelves show all their entries, by shelf index.
    val expandedShelves = remember { SnapshotStateMap<Int, Boolean>() }
    // Recomputed on every composition from the videos feed's filters and chips, then passed to the
    // page content.
    val additionalFilters = channelFilterGroups(state.videos.filters, state.videos.chips)

    // The pager starts below the top bar, and clipToBounds stops the header from drawing over the
    // bar when a negative offset slides it up.
    Box(Modifier.fillMaxSize().padding(top = contentHeight).clipToBounds()) {
        // beyondViewportPageCount = 1 keeps one page on each side composed, so a neighbour's list
        // is already laid out when a swipe reveals it.
        HorizontalPager(
            state = pager,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1,
            verticalAlignment = Alignment.Top,
        ) { page ->
            // Each tab's list; shorts open in their list, home shelf links select a tab or open a playlist.
            ChannelExternalSyntheticLambda8(
                tabs, state, homeList, safeBottom, headHeightDp, shadowHeightDp, palette, onOpen,
                onOpenShorts, onOpenPlaylist, onSelectTab, videosList, additionalFilters,
                columns, tabStripHeight, pager, liveList, shortsList, showsList, podcastsList, playlistsList,
                postsList, aboutList, details, expandedShelves, shadowHeightState,
            ).invoke(this, page, currentComposer, 0)
        }

        // The header column moves by offset rounded to whole pixels; a negative value slides it up
        // out of the clipped area.
        Column(Modifier.fillMaxWidth().offset { IntOffset(0, offset.roundToInt()) }) {
            Box(
                Modifier.fillMaxWidth().background(palette.wash).onSizeChanged { headHeight = it.height.toFloat() },
            ) {
                ChannelName(state, details, palette, onMessage)
            }

            // With no tabs, the tab row is not drawn and its height is never measured.
            if (tabs.isNotEmpty()) {
                Box(Modifier.fillMaxWidth().background(palette.wash).onSizeChanged { shadowHeight = it.height.toFloat() }, contentAlignment = Alignment.TopStart) {
                    // Labels are built in tab order, so a label's index equals its pager page.
                    val labels = tabs.map { tab ->
                        when (tab) {
                            ChannelTab.Home -> stringResource(R.string.app_tab_home)
                            ChannelTab.Videos -> stringResource(R.string.ui_videos)
                            ChannelTab.Shorts -> stringResource(R.string.app_tab_shorts)
                            ChannelTab.Live -> stringResource(R.string.channel_tab_live)
                            ChannelTab.Shows -> stringResource(R.string.channel_tab_shows)
                            ChannelTab.Podcasts -> stringResource(R.string.channel_tab_podcasts)
                            ChannelTab.Playlists -> stringResource(R.string.ui_playlists)
                            ChannelTab.Posts -> stringResource(R.string.channel_tab_posts)
                            ChannelTab.About -> stringResource(R.string.channel_tab_about)
                        }
                    }
                    // The row highlights currentPage, so the highlight moves during a drag. A tap
                    // animates the pager to that index.
                    ChannelTabRow(pager.currentPage, labels, palette) { techScope.launch { pager.animateScrollToPage(it) } }
                }
            }
        }
    }
}

/**
 * One playlist page of the pager (Shows, Podcasts or Playlists): the shelf's list under the
 * header spacers, with [emptyText] when the shelf is empty.
 */
@Composable
fun channelPlaylistPage(
    contentPadding: PaddingValues, topInset: Dp, bottomInset: Dp, columns: Int, state: ChannelState,
    palette: ArtworkPalette, onOpenPlaylist: (PlaylistRef) -> Unit, lift: Dp, pager: PagerState,
    headerOffset: MutableFloatState, listState: LazyListState, shelf: PlaylistShelf, emptyText: Int, page: Int,
) {
    LazyColumn(
        Modifier.fillMaxSize(), state = listState, contentPadding = contentPadding,
        content = ChannelShelfLambda(topInset, bottomInset, shelf, columns, state, palette, onOpenPlaylist, emptyText, lift, headerOffset),
    )
    // Only the settled page asks for more, so the neighbouring pages composed beyond the viewport
    // never start a load.
    if (page == pager.settledPage) {
        // hasMore is whether the shelf has items, so an empty shelf never asks for more.
        ListLoadMore(listState, shelf.items.isNotEmpty()) { state.loadMore() }
    }
}

@Composable
fun ChannelName(
    state: ChannelState,
    details: ChannelDetails,
    palette: ArtworkPalette,
    onMessage: (String) -> Unit,
) {
    // The handle comes from home data, so it appears only after home has loaded, and blank handles
    // are skipped.
    val handle = state.home?.handle
    Column(
        Modifier.fillMaxWidth().padding(horizontal = PageGutter),
        verticalArrangement = Arrangement.Top,
    ) {
        details.banner?.let {
            Thumbnail(it, Modifier.fillMaxWidth().aspectRatio(3.6129034f), 14)
            Spacer(Modifier.height(8.dp))
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Passes the dp value as an Int, here 72.
            ChannelAvatar(details.avatar, details.name.orEmpty(), ProfileSize.value.toInt())
            Spacer(Modifier.width(14.dp))
            Column(
                Modifier.weight(1f).height(ProfileSize),
                verticalArrangement = Arrangement.SpaceEvenly,
            ) {
                Text(
                    details.name.orEmpty(),
                    color = palette.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.headlineMedium.copy(fontSize = 24.sp),
                )
                if (!handle.isNullOrBlank()) {
                    Text(
                        handle,
                        color = palette.onBackgroundVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp),
                    )
                }

                val subscribers = details.subscribers
                // The subscriber line is shown only for a positive count.
                if (subscribers > 0) {
                    // The plural form is picked from the count's magnitude.
                    val quantity = when {
                        // For example, 2,450,000 picks the plural form for 1,000,000 and 4,300
                        // picks the form for 1,000, while formatCount receives the raw count for
                        // the shown text. A count of 850 uses itself.
                        subscribers >= 1_000_000L -> 1_000_000L
                        subscribers >= 1_000L -> 1_000L
                        else -> subscribers
                    }
                    Text(
                        R.plurals.subscribers_count.plural(quantity, formatCount(subscribers)),
                        color = palette.onBackgroundVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium.copy(fontSize = 14.sp),
                    )
                }
            }
        }

        // The subscribe row appears only when the subscription state is known, not while it is
        // null.
        state.subscribed?.let { subscribed ->
            Spacer(Modifier.height(12.dp))
            SubscribeRow(state, details, subscribed, onMessage)
        }
    }
}

@Composable
fun SubscribeRow(
    state: ChannelState,
    details: ChannelDetails,
    subscribed: Boolean,
    onMessage: (String) -> Unit,
) {
    val onBell = rememberBellToggle(onMessage)
    val context = LocalContext.current
    // A missing channel id becomes an empty string here.
    val bell = BellChannel(details.id.orEmpty(), details.name, details.avatar)
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ArtistActionGap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SubscribeWord(subscribed, Modifier.weight(1f)) { state.toggleSubscription(onMessage) }
        // The bell button exists only while subscribed.
        if (subscribed) {
            // Read on each composition; the click below sets the opposite of the value read then.
            val active = Bells.isOn(details.id)
            val glyph = if (active) Icons.Rounded.NotificationsActive else Icons.Rounded.NotificationsNone
            val label = stringResource(
                if (active) R.string.app_bell_on_description else R.string.app_bell_off_description,
            )
            // The toggle is passed through onBell from rememberBellToggle and uses the context
            // captured at composition.
            ArtistCircle(glyph, label) { onBell { Bells.set(context, bell, !active, onMessage) } }
        }
    }
}

/**
 * The pill takes the remaining row width through the given modifier and has the same height as the
 * bell circle, so the two line up.
 */
@Composable
fun SubscribeWord(subscribed: Boolean, modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier
            .height(ArtistSideButton)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.07f), CircleShape)
            .liquidGlassRim(CircleShape)
            .border(1.dp, Color.White.copy(alpha = 0.10f), CircleShape)
            .pressable(onClick = onClick)
            .padding(horizontal = 22.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(if (subscribed) R.string.app_subscribed else R.string.app_subscribe),
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
fun ArtistCircle(icon: ImageVector, label: String, onClick: () -> Unit) {
    // A square of ArtistSideButton clipped to a circle; the icon inside is 0.44 of that, about 23
    // dp.
    Box(
        Modifier
            .size(ArtistSideButton)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.07f), CircleShape)
            .liquidGlassRim(CircleShape)
            .border(1.dp, Color.White.copy(alpha = 0.10f), CircleShape)
            .pressable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(ArtistSideButton * 0.44f), tint = MaterialTheme.colorScheme.onSurface)
    }
}

@Composable
fun LazyItemScope.CenteredPhrase(text: String, color: Color, lift: Dp) {
    // fillParentMaxHeight makes the item as tall as the list viewport, so the text is centred in
    // the visible area. The text is then raised by half of lift; a lift of 100 dp moves it up 50
    // dp.
    Box(Modifier.fillParentMaxHeight(), contentAlignment = Alignment.Center) {
        Text(
            text,
            Modifier.padding(horizontal = 32.dp).offset(0.dp, -lift / 2),
            color = color,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * canScrollForward is false both at the end and when the content is shorter than the viewport.
 * Because the effect reruns only when atEnd or hasMore changes, it calls onLoadMore once per
 * change rather than repeatedly while the list stays at its end.
 */
@Composable
fun ListLoadMore(listState: LazyListState, hasMore: Boolean, onLoadMore: () -> Unit) {
    val atEnd = remember(listState) { derivedStateOf { !listState.canScrollForward } }
    LaunchedEffect(atEnd.value, hasMore) {
        if (hasMore && atEnd.value) onLoadMore()
    }
}

/**
 * Asks for more once the list shows one of its last three items, and again after each load, while
 * no load is running.
 */
@Composable
fun LoadMore(listState: LazyListState, loading: Boolean, onLoadMore: () -> Unit) {
    val nearEnd = remember(listState) {
        derivedStateOf {
            val info = listState.layoutInfo
            // With 20 items and the last visible index at 17, 17 >= 17 is true. An empty list
            // never counts as near the end.
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: -1) >= info.totalItemsCount - 3
        }
    }
    LaunchedEffect(nearEnd.value, loading) {
        if (nearEnd.value && !loading) onLoadMore()
    }
}

/**
 * Adds the head spacer and, when the tab row has height, a sticky spacer that stays pinned under
 * the header while the rest scrolls. The keys are fixed strings, so each list may call this only
 * once.
 */
fun LazyListScope.channelScrollHead(tabs: Dp, head: Dp, sticky: Dp) {
    item(key = "channel-head") { Spacer(Modifier.height(head)) }
    if (tabs > 0.dp) {
        stickyHeader(key = "channel-tabs") { Spacer(Modifier.height(sticky)) }
    }
}

fun LazyListScope.feedTail(
    loading: Boolean,
    error: String?,
    onRetry: () -> Unit,
    emptyText: Int?,
    longFormAny: Boolean,
    color: Color,
    lift: Dp,
    skin: ChannelBone,
) {
    // The checks run in order: error, then empty text, then loading. When none applies, no tail
    // item is added.
    when {
        error != null -> item(content = FeedErrorItem(longFormAny, error, onRetry).content)

        emptyText != null -> item { CenteredPhrase(stringResource(emptyText), color, lift) }

        // A whole tab of skeletons while the list is still empty, one bone below loaded items.
        loading -> item { ChannelTabContent(skin, longFormAny).invoke(this, currentComposer, 0) }
    }
}

fun LazyListScope.channelVideoItems(
    videos: List<VideoItem>,
    columns: Int,
    grid: Boolean,
    palette: ArtworkPalette,
    onOpen: (VideoItem) -> Unit,
) {
    @Suppress("UNCHECKED_CAST") val open = onOpen as (Any?) -> Unit
    // List view adds one row per video, keyed by id.
    if (!grid) {
        // Keys are video ids and must be unique within the list. Rows in list view.
        val rows = ChannelVideoItemsInlined4(videos, palette, open, 0)
        items(videos.size, key = { videos[it].id }) { rows(this, it, currentComposer, 0) }
        return
    }
    // A grid with one column or fewer adds one card per video instead of rows of cells.
    if (columns <= 1) {
        val cards = ChannelVideoItemsInlined4(videos, palette, open, 3)
        items(videos.size, key = { videos[it].id }) { cards(this, it, currentComposer, 0) }
        return
    }

    // chunked leaves a shorter last row; 7 videos in 3 columns give rows of 3, 3 and 1. Each row
    // is keyed by its first video's id.
    val rows = videos.chunked(columns)
    val cells = ChannelVideoItemsInlined12(rows, columns, palette, onOpen, 0)
    items(rows.size, key = { rows[it].first().id }) { cells(this, it, currentComposer, 0) }
}

@Composable
fun ShortsShelf(
    shelf: ChannelShelf,
    palette: ArtworkPalette,
    onOpen: (VideoItem) -> Unit,
    onSeeAll: (ShelfLink) -> Unit,
) {
    // The title row is tappable and shows an arrow only when the shelf has a link. The shorts
    // below scroll sideways with 10 dp gaps.
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.Top) {
        val link = shelf.link
        Row(
            Modifier
                .fillMaxWidth()
                .then(if (link != null) Modifier.pressable { onSeeAll(link) } else Modifier)
                .padding(horizontal = PageGutter, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                shelfTitle(shelf.title),
                color = palette.onBackground,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            if (link != null) {
                Spacer(Modifier.weight(1f))
                Icon(Icons.Rounded.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(24.dp), tint = palette.onBackgroundVariant)
            }
        }
        LazyRow(contentPadding = PaddingValues(horizontal = PageGutter), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(shelf.videos) { video ->
                ShortTile(video, Modifier, palette) { onOpen(video) }
            }
        }
    }
}

@Composable
fun ShelfHeader(shelf: String, tappable: Boolean, palette: ArtworkPalette, onClick: () -> Unit) {
    // A blank title draws nothing, arrow included, even when tappable.
    if (shelf.isBlank()) return
    Row(
        Modifier
            .fillMaxWidth()
            .then(if (tappable) Modifier.pressable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            shelf,
            color = palette.onBackground,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        if (tappable) {
            Icon(
                Icons.Rounded.KeyboardArrowRight,
                contentDescription = null,
                tint = palette.onBackgroundVariant,
            )
        }
    }
}


@Composable
fun ShortTile(video: VideoItem, modifier: Modifier, palette: ArtworkPalette, onClick: () -> Unit) {
    Column(
        modifier.pressable(pressedScale = 0.97f, onClick = onClick),
        verticalArrangement = Arrangement.Top,
    ) {
        // Portrait 9:16 thumbnail; the video id is also handed to Thumbnail.
        Thumbnail(video.thumbnail, Modifier.fillMaxWidth().aspectRatio(9f / 16f), 16, video.id, true)
        Spacer(Modifier.height(8.dp))
        Text(
            video.title,
            color = palette.onBackground,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium,
        )
        val views = video.views
        // A negative view count hides the line. For example, 12,000 views picks the plural form
        // for 1,000, while formatCount receives the raw 12,000.
        if (views >= 0) {
            // The plural form is picked from the count's magnitude.
            val quantity = when {
                views >= 1_000_000L -> 1_000_000L
                views >= 1_000L -> 1_000L
                else -> views
            }
            Text(
                R.plurals.views_count.plural(quantity, formatCount(views)),
                color = palette.onBackgroundVariant,
                style = MaterialTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun PlaylistRow(ref: PlaylistRef, palette: ArtworkPalette, onClick: () -> Unit) {
    // A list row with a 142 dp wide 16:9 thumbnail and its badge on the left and the title and
    // subtitle on the right.
    Row(
        Modifier
            .fillMaxWidth()
            .pressable(pressedScale = 0.97f, onClick = onClick)
            .padding(start = PageGutter, end = PageGutter, bottom = PageGutter),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.width(142.dp), contentAlignment = Alignment.TopStart) {
            Thumbnail(ref.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), 12)
            PlaylistBadge(ref, Modifier.align(Alignment.BottomEnd).padding(8.dp))
        }

        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
            Text(
                ref.title,
                color = palette.onBackground,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodyLarge,
            )
            ref.subtitle?.let {
                Text(it, color = palette.onBackgroundVariant, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
fun ChannelPlaylistCard(ref: PlaylistRef, palette: ArtworkPalette, onClick: () -> Unit) {
    // A full-width card with the thumbnail above the title and subtitle.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .pressable(pressedScale = 0.97f, onClick = onClick),
        verticalArrangement = Arrangement.Top,
    ) {
        Box(Modifier.padding(horizontal = PageGutter).clip(RoundedCornerShape(9.dp)), contentAlignment = Alignment.TopStart) {
            Thumbnail(ref.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), 9)
            PlaylistBadge(ref, Modifier.align(Alignment.BottomEnd).padding(5.dp))
        }

        Column(Modifier.padding(horizontal = PageGutter, vertical = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                ref.title,
                color = palette.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            ref.subtitle?.let {
                Spacer(Modifier.height(1.dp))
                Text(it, color = palette.onBackgroundVariant, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
        }
    }
}


@Composable
fun PlaylistBadge(ref: PlaylistRef, modifier: Modifier) {
    // Clipping to a circle before the rectangular background gives the badge its pill shape.
    Row(
        modifier
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.72f), RectangleShape)
            .padding(start = 6.dp, top = 2.dp, end = 8.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.AutoMirrored.Rounded.PlaylistPlay, contentDescription = null, modifier = Modifier.size(15.dp), tint = Color.White)
        // The first number in the subtitle is the playlist's item count.
        val count = ref.subtitle?.let { subtitle ->
            "\\d[\\d,]*".toRegex().find(subtitle)?.value?.replace(",", "")
        }
        // For example, the subtitle "1,234 videos" gives "1234". A subtitle with no digit gives
        // null, so only the icon is shown.
        if (count != null) {
            Spacer(Modifier.width(3.dp))
            Text(count, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun ShelfChannelRow(ref: ChannelRef, palette: ArtworkPalette) {
    // A tap sends the channel id to whatever opener is provided through LocalChannelOpener.
    val open = LocalChannelOpener.current
    Row(
        Modifier
            .fillMaxWidth()
            .pressable { open(ref.id) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChannelAvatar(ref.avatar, ref.name, 40)
        Spacer(Modifier.width(12.dp))
        Text(ref.name, color = palette.onBackground, style = MaterialTheme.typography.titleSmall, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

fun LazyListScope.pageGap() {
    // A zero-height item with a fixed key, so it can appear only once per list.
    item(key = "page-gap") { Spacer(Modifier.height(0.dp)) }
}

@Composable
fun sortLabel(sort: String): String = when (sort.lowercase()) {
    "latest" -> R.string.ui_channel_sort_latest
    "popular" -> R.string.ui_channel_sort_popular
    "oldest" -> R.string.ui_channel_sort_oldest
    else -> null
}?.let { stringResource(it) } ?: sort

@Composable
fun shelfTitle(shelf: String): String = when (shelf.lowercase()) {
    "shorts" -> stringResource(R.string.app_tab_shorts)
    "popular videos" -> stringResource(R.string.ui_channel_popular_videos)
    "videos" -> stringResource(R.string.ui_videos)
    "created playlists", "playlists" -> stringResource(R.string.ui_playlists)
    "featured channels" -> stringResource(R.string.ui_channel_featured_channels)
    else -> shelf
}
