package com.valrenix

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection
import com.valrenix.icons.SfIcons
import dev.chrisbanes.haze.HazeState

/** The content types in the order the filter chips and the type pane list them. */
internal val ChipOrder: List<ContentType> = ContentType.values().toList()

/** How many recent searches show before "Show all". */
private const val HistoryPreview = 5

@StringRes
internal fun label(type: ContentType): Int = when (type) {
    ContentType.ALL -> R.string.ui_search_all
    ContentType.VIDEOS -> R.string.ui_videos
    ContentType.SHORTS -> R.string.app_tab_shorts
    ContentType.CHANNELS -> R.string.ui_search_channels
    ContentType.PLAYLISTS -> R.string.ui_playlists
    ContentType.MOVIES -> R.string.ui_search_movies
    ContentType.LIVE -> R.string.channel_tab_live
}

@StringRes
internal fun label(duration: Duration): Int = when (duration) {
    Duration.Any -> R.string.ui_search_any
    Duration.Under3Minutes -> R.string.ui_search_under_3_minutes
    Duration.ThreeTo20Minutes -> R.string.ui_search_3_to_20_minutes
    Duration.Over20Minutes -> R.string.ui_search_over_20_minutes
}

@StringRes
internal fun label(date: UploadDate): Int = when (date) {
    UploadDate.Any -> R.string.ui_search_any
    UploadDate.LastHour -> R.string.ui_search_last_hour
    UploadDate.Today -> R.string.ui_search_today
    UploadDate.ThisWeek -> R.string.ui_search_this_week
    UploadDate.ThisMonth -> R.string.ui_search_this_month
    UploadDate.ThisYear -> R.string.ui_search_this_year
}

/**
 * The search route: the field in the top bar, recent searches and suggestions while typing, then
 * the results (a grid when only Shorts are asked for) with the filter chips under the bar.
 */
@Composable
internal fun SearchScreen(
    state: SearchState,
    padding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    onOpenChannel: (String) -> Unit,
    onOpenPlaylist: (PlaylistRef) -> Unit,
    onOpenShorts: (ShortsList) -> Unit,
    chipScroll: FloatingTabBarScrollConnection,
) {
    // A short opens in the list it was tapped in (a shelf's or the grid's shorts).
    val onShort: (ShortsList) -> Unit = onOpenShorts
    // A YouTube link submitted in the field opens its video, short, channel or playlist.
    DisposableEffect(state, onOpen, onShort, onOpenChannel, onOpenPlaylist) {
        @Suppress("UNCHECKED_CAST")
        state.onLink = BellDispatcher(onOpen, onShort, onOpenChannel, onOpenPlaylist) as (YoutubeTarget) -> Unit
        onDispose { state.onLink = null }
    }
    val results = state.showingResults
    // The chip row sits under the bar while results show.
    val top = topBarHeight() + if (results) TopControl else 0.dp
    val contentPadding = PaddingValues(top = top, bottom = padding.calculateBottomPadding() + 16.dp)
    // A new search that replaces shown results starts again at the top.
    val openedAt = remember { state.generation }
    LaunchedEffect(state.generation) { searchResultsScrollReset(state.generation, openedAt, state.resultsList) }
    val onChannel: (ChannelRef) -> Unit = remember(onOpenChannel) { { onOpenChannel("https://www.youtube.com/channel/" + it.id) } }
    val error = state.error
    // Scrolling the results folds the chip row into the bar.
    Box(Modifier.fillMaxSize().then(if (results) Modifier.nestedScroll(chipScroll) else Modifier)) {
        when {
            !results -> SearchSuggestions(
                state.query,
                SearchHistory.entries.asReversed(),
                state.suggestions,
                contentPadding,
                { query -> state.updateQuery(query); state.submit() },
                state::updateQuery,
            )

            error != null && state.hits.isEmpty() -> EmptyState(
                SfIcons.CloudOff,
                stringResource(R.string.ui_feed_error_title),
                error,
                Modifier.padding(contentPadding),
            ) { PillButton(stringResource(R.string.ui_try_again), state::submit) }

            state.filter.contentType == ContentType.SHORTS -> SearchShorts(
                ArrayList(state.hits.filterIsInstance<SearchHit.Video>().map { it.item }),
                state.loading,
                contentPadding,
                state.shortsGrid,
                onShort,
                state::loadMore,
                state.next != null,
            )

            else -> SearchResults(
                // The watch state has no code in the params: the videos are kept by the history here.
                if (state.filter.watchState == WatchState.Any) state.hits else state.hits.filter { hit ->
                    hit !is SearchHit.Video || WatchHistory.videos.any { it.id == hit.item.id } == (state.filter.watchState == WatchState.Watched)
                },
                state.loading,
                contentPadding,
                gridColumns(),
                state.resultsList,
                onShort,
                onOpen,
                onChannel,
                onOpenPlaylist,
                state::loadMore,
                state.next != null,
            )
        }
        // The bar comes last so that, drawn in place, it stays above the content.
        PageTopBar(
            leading = { SearchTopAccessory(state) },
            chips = {
                if (results) {
                    SearchFilterBar(state.filter, ShortsSetting.enabled, state::updateFilter) { chipScroll.changeInline(false) }
                }
            },
            chipFold = results,
            foldable = results,
            folded = chipScroll.isInline,
            // The filter menu's button (the window hosts the menu); tinted while any filter is set.
            actions = {
                if (results) SearchFilterAction(
                    Modifier.onGloballyPositioned { state.filterBottom = it.boundsInWindow().bottom },
                    remember { MainActivityLambda63(state, 1) },
                    state.filter != SearchFilter(),
                )
            },
        )
    }
}

/** The search field of the top bar, bound to [state]; it takes the focus when the page opens. */
@Composable
internal fun SearchTopAccessory(state: SearchState) {
    val focus = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // Opening the page while typing focuses the field and shows the keyboard.
    LaunchedEffect(Unit) { SearchTopAccessoryEffect(state, scope, keyboard, focus).invoke() }
    // Showing results drops the focus and the keyboard.
    LaunchedEffect(state.showingResults) { searchScreenKeyboardHide(state, focusManager, keyboard) }
    SearchBarField(
        state.query,
        state::updateQuery,
        state::submit,
        state::clear,
        focus,
        { focused ->
            state.fieldFocused = focused
            // Focus that comes right after a submit does not bring the suggestions back.
            if (focused && android.os.SystemClock.elapsedRealtime() - state.submittedAt >= 500L) state.typing = true
        },
        stringResource(R.string.ui_search_hint),
    )
}

/**
 * A single-line search field for the top bar's leading lane (which gives it its pill); Enter or
 * the keyboard's search action submits.
 */
@Composable
internal fun SearchBarField(
    text: String,
    onText: (String) -> Unit,
    onSubmit: () -> Unit,
    onClear: () -> Unit,
    focusRequester: FocusRequester,
    onFocusChanged: (Boolean) -> Unit,
    placeholder: String,
) {
    val ink = MaterialTheme.colorScheme
    Row(
        Modifier
            .fillMaxWidth()
            .height(TopControl)
            .padding(start = 14.dp, end = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(SfIcons.Search, null, Modifier.size(18.dp), tint = ink.onSurfaceVariant)
        Spacer(Modifier.width(8.dp))
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            if (text.isEmpty()) {
                Text(placeholder, color = ink.onSurfaceVariant, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            BasicTextField(
                text,
                onText,
                Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { onFocusChanged(it.isFocused) }
                    .onPreviewKeyEvent(SearchBarFieldCallback(onSubmit)),
                textStyle = MaterialTheme.typography.bodyLarge.copy(color = ink.onSurface, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
                singleLine = true,
                cursorBrush = SolidColor(ink.primary),
            )
        }
        if (text.isNotEmpty()) {
            Box(Modifier.size(36.dp).clip(CircleShape).pressable(onClick = onClear), contentAlignment = Alignment.Center) {
                Icon(SfIcons.Close, stringResource(R.string.ui_clear), Modifier.size(18.dp), tint = ink.onSurfaceVariant)
            }
        }
    }
}

/**
 * One history or suggestion row: [icon], the text with the typed [query] part in bold, and a
 * trailing [actionIcon] button (remove from history, or fill the field).
 */
@Composable
internal fun SuggestionRow(
    text: String,
    query: String?,
    icon: ImageVector,
    actionIcon: ImageVector,
    actionLabel: String,
    onClick: () -> Unit,
    onAction: () -> Unit,
) {
    val ink = MaterialTheme.colorScheme
    Row(
        Modifier.fillMaxWidth().pressable(onClick = onClick).padding(start = PageGutter, end = 4.dp).height(48.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = ink.onSurfaceVariant)
        Spacer(Modifier.width(14.dp))
        val typed = query?.trim().orEmpty()
        // The typed prefix stays regular and the completion is bold, as suggestion lists show it.
        val shown = buildAnnotatedString {
            if (typed.isNotEmpty() && text.startsWith(typed, ignoreCase = true)) {
                append(text.substring(0, typed.length))
                withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(text.substring(typed.length)) }
            } else {
                append(text)
            }
        }
        Text(shown, Modifier.weight(1f), color = ink.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
        Box(Modifier.size(40.dp).clip(CircleShape).pressable(onClick = onAction), contentAlignment = Alignment.Center) {
            Icon(actionIcon, actionLabel, Modifier.size(18.dp), tint = ink.onSurfaceVariant)
        }
    }
}

/**
 * Recent searches (filtered by the typed [query], the first few unless expanded) and then the
 * suggestions. Tapping a row submits it; the arrow fills the field with a suggestion.
 */
@Composable
internal fun SearchSuggestions(
    query: String,
    history: List<String>,
    suggestions: List<String>,
    contentPadding: PaddingValues,
    onSubmit: (String) -> Unit,
    onFill: (String) -> Unit,
) {
    val confirmClear = remember { mutableStateOf(false) }
    val expanded = rememberSaveable { mutableStateOf(false) }
    val typed = query.trim()
    val visibleHistory = when {
        typed.isNotEmpty() -> history.filter { it.contains(typed, ignoreCase = true) }
        expanded.value -> history
        else -> history.take(HistoryPreview)
    }
    val content = SearchPageLambda84(history, visibleHistory, typed, suggestions, confirmClear, onSubmit, expanded, onFill)
    LazyColumn(Modifier.fillMaxSize(), contentPadding = contentPadding) { content(this) }
    if (confirmClear.value) {
        @Suppress("UNCHECKED_CAST")
        val dialogState = confirmClear as MutableState<Any?>
        AlertDialog(
            onDismissRequest = { confirmClear.value = false },
            confirmButton = { SearchPageKtExternalSyntheticLambda86(dialogState, 0)(currentComposer, 0) },
            dismissButton = { SearchPageKtExternalSyntheticLambda86(dialogState, 2)(currentComposer, 0) },
            title = { Text(stringResource(R.string.ui_search_clear_title)) },
            text = { Text(stringResource(R.string.ui_search_clear_body)) },
        )
    }
}

/** The results list, with placeholder rows while the first page loads and one while more load. */
@Composable
internal fun SearchResults(
    hits: List<SearchHit>,
    loading: Boolean,
    contentPadding: PaddingValues,
    columns: Int,
    listState: LazyListState,
    onShort: (ShortsList) -> Unit,
    onVideo: (VideoItem) -> Unit,
    onChannel: (ChannelRef) -> Unit,
    onPlaylist: (PlaylistRef) -> Unit,
    onLoadMore: () -> Unit,
    hasMore: Boolean,
) {
    if (!loading && hits.isEmpty()) {
        EmptyState(SfIcons.Search, stringResource(R.string.ui_search_empty_title), stringResource(R.string.ui_search_empty_body), Modifier.padding(contentPadding))
        return
    }
    // Wide windows centre a narrower column of results.
    val width = if (columns > 1) Modifier.fillMaxWidth(0.7f) else Modifier.fillMaxWidth()
    val content = SearchPageKtExternalSyntheticLambda90(loading && hits.isEmpty(), hits, loading, onShort, onVideo, onChannel, onPlaylist)
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        LazyColumn(width.fillMaxSize(), listState, contentPadding) { content(this) }
    }
    ListLoadMore(listState, hasMore && !loading, onLoadMore)
}

/** Shorts results as a grid of tall tiles; reaching the end loads the next page. */
@Composable
internal fun SearchShorts(
    shorts: ArrayList<VideoItem>,
    loading: Boolean,
    contentPadding: PaddingValues,
    gridState: LazyGridState,
    onShort: (ShortsList) -> Unit,
    onLoadMore: () -> Unit,
    hasMore: Boolean,
) {
    if (!loading && shorts.isEmpty()) {
        EmptyState(SfIcons.Shorts, stringResource(R.string.ui_search_empty_title), stringResource(R.string.ui_search_empty_body), Modifier.padding(contentPadding))
        return
    }
    val tiles = SearchPageItemContent(shorts, shorts, onShort, 0)
    LazyVerticalGrid(
        GridCells.Adaptive(150.dp),
        Modifier.fillMaxSize(),
        gridState,
        PaddingValues(start = PageGutter, end = PageGutter, top = contentPadding.calculateTopPadding(), bottom = contentPadding.calculateBottomPadding()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        items(shorts.size, key = { shorts[it].id }) { index -> tiles(this, index, currentComposer, 0) }
    }
    // Within six tiles of the end counts as near it.
    val nearEnd = remember(gridState) {
        derivedStateOf {
            val last = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= gridState.layoutInfo.totalItemsCount - 6
        }
    }
    LaunchedEffect(nearEnd.value, shorts.size, loading) { if (!loading) searchShortsNearEnd(shorts, hasMore, onLoadMore, nearEnd) }
}

/** A channel hit: avatar, name and meta line, then its latest videos in a row when it has some. */
@Composable
internal fun SearchChannelRow(hit: SearchHit.Channel, onVideo: (VideoItem) -> Unit, onChannel: (ChannelRef) -> Unit) {
    val ink = MaterialTheme.colorScheme
    Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Row(
            Modifier.fillMaxWidth().pressable(onClick = { onChannel(hit.ref) }).padding(horizontal = PageGutter, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ChannelAvatar(hit.ref.avatar, hit.ref.name, 72)
            Spacer(Modifier.width(16.dp))
            Column(Modifier.weight(1f)) {
                Text(hit.ref.name, color = ink.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
                hit.meta?.takeIf { it.isNotBlank() }?.let {
                    Spacer(Modifier.height(2.dp))
                    Text(it, color = ink.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        if (hit.latestVideos.isNotEmpty()) {
            hit.latestTitle?.takeIf { it.isNotBlank() }?.let { SectionTitle(it, topDp = 8.dp) }
            LazyRow(
                contentPadding = PaddingValues(horizontal = PageGutter),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(hit.latestVideos.size, key = { hit.latestVideos[it].id }) { index ->
                    val video = hit.latestVideos[index]
                    Column(Modifier.width(220.dp).pressable(onClick = { onVideo(video) })) {
                        Thumbnail(video.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), 12, video.id)
                        Spacer(Modifier.height(8.dp))
                        Text(video.title, color = ink.onSurface, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}

/** A playlist hit: artwork with the playlist mark, title and subtitle. */
@Composable
internal fun SearchPlaylistCard(playlist: PlaylistRef, onClick: () -> Unit) {
    val ink = MaterialTheme.colorScheme
    Row(
        Modifier.fillMaxWidth().pressable(onClick = onClick).padding(horizontal = PageGutter, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(Modifier.width(168.dp).aspectRatio(16f / 9f).clip(RoundedCornerShape(12.dp))) {
            Thumbnail(playlist.thumbnail, Modifier.fillMaxSize(), 12)
            Box(
                Modifier.align(Alignment.BottomEnd).padding(5.dp).clip(RoundedCornerShape(6.dp))
                    .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.72f)).padding(horizontal = 6.dp, vertical = 3.dp),
            ) {
                Icon(SfIcons.PlaylistPlay, null, Modifier.size(14.dp), tint = androidx.compose.ui.graphics.Color.White)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(playlist.title, color = ink.onSurface, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
            playlist.subtitle?.takeIf { it.isNotBlank() }?.let {
                Spacer(Modifier.height(4.dp))
                Text(it, color = ink.onSurfaceVariant, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/**
 * A shelf inside the results: Shorts in a row, videos (the first few until "Show more") or posts.
 * [first] and [last] tell whether it starts or ends a run of shelves, which sets its spacing.
 */
@Composable
internal fun SearchShelfBlock(
    shelf: SearchHit.Shelf,
    first: Boolean,
    last: Boolean,
    onVideo: (VideoItem) -> Unit,
    onShort: (ShortsList) -> Unit,
) {
    val expanded = rememberSaveable(shelf.id) { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(top = if (first) 4.dp else 0.dp, bottom = if (last) 20.dp else 8.dp)) {
        shelf.title?.takeIf { it.isNotBlank() }?.let { SectionTitle(it, topDp = 8.dp) }
        when (shelf.kind) {
            SearchShelfKind.SHORTS -> {
                val scheme = MaterialTheme.colorScheme
                val tiles = remember(shelf, onShort, scheme) { ShortsShelfItemContent(shelf.videos, onShort, shelf, scheme) }
                LazyRow(
                    contentPadding = PaddingValues(horizontal = PageGutter),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    items(shelf.videos.size, key = { shelf.videos[it].id }) { index -> tiles(this, index) }
                }
            }

            SearchShelfKind.VIDEOS -> {
                val collapsed = shelf.collapsedItemCount ?: 3
                val shown = if (expanded.value) shelf.videos else shelf.videos.take(collapsed)
                shown.forEach { video -> VideoRow(video, { onVideo(video) }) }
                if (shelf.videos.size > collapsed) {
                    val more = remember(expanded) { SearchItemBuilderLambda(expanded, 1) }
                    TextButton({ expanded.value = !expanded.value }, Modifier.padding(start = 4.dp)) { more(this, currentComposer, 0) }
                }
            }

            SearchShelfKind.POSTS -> {
                val palette = rememberArtworkPalette(null)
                shelf.posts.forEach { post -> ChannelPostCard(post, palette) }
            }
        }
    }
}

/** One chip of the search chrome; [emphasis] marks it as the menu's own chip. */
@Composable
internal fun SearchChromeChip(
    title: String,
    selected: Boolean,
    onExpand: () -> Unit,
    emphasis: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    val ink = MaterialTheme.colorScheme
    val fg = if (selected) ink.surface else ink.onSurface
    Box(
        Modifier
            .height(36.dp)
            .then(if (selected) Modifier.clip(CircleShape).background(ink.onSurface) else Modifier.floatingChrome(CircleShape))
            .pressable(onClick = {
                onClick?.invoke()
                // A tap also brings the folded bar back, so the change shows in full.
                onExpand()
            })
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            title,
            color = fg,
            maxLines = 1,
            fontSize = 14.sp,
            fontWeight = if (emphasis || selected) FontWeight.SemiBold else FontWeight.Medium,
        )
    }
}

/**
 * The chip row under the bar: one chip per content type (Shorts only when they are on), then the
 * recent, unwatched and watched toggles (SearchChromeContent).
 */
@Composable
internal fun SearchFilterBar(
    filter: SearchFilter,
    showShorts: Boolean,
    onFilterChange: (SearchFilter) -> Unit,
    onExpand: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().height(TopControl).horizontalScroll(rememberScrollState()).padding(horizontal = PageGutter),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChipOrder.filter { it != ContentType.SHORTS || showShorts }.forEach { type ->
            val selected = filter.contentType == type
            SearchChromeChip(stringResource(label(type)), selected, onExpand, emphasis = type == ContentType.ALL) {
                onFilterChange(filter.copy(contentType = type))
            }
        }
        SearchChromeContent(filter.uploadDate != UploadDate.Any, onExpand, onFilterChange, filter, 0)()
        SearchChromeContent(filter.watchState == WatchState.Unwatched, onExpand, onFilterChange, filter, 1)()
        SearchChromeContent(filter.watchState == WatchState.Watched, onExpand, onFilterChange, filter, 2)()
    }
}

/**
 * The filter menu over the results, anchored on [anchor]: the filter groups (type and sort only,
 * unless [showAdvanced]), each opening a pane of choices (SearchFilterSheetContent).
 */
@Composable
internal fun SearchFilterMenu(
    showAdvanced: Boolean,
    anchor: Rect,
    filter: SearchFilter,
    showShorts: Boolean,
    onFilterChange: (SearchFilter) -> Unit,
    onDismiss: () -> Unit,
    hazeState: HazeState,
    backdrop: SnapshotBackdrop,
) {
    val pane = remember { mutableStateOf(FilterPane.Root) }
    // Outside video results only the root, type and sort panes are kept.
    LaunchedEffect(showAdvanced) { searchFilterMenuPaneClose(showAdvanced, pane) }
    val content = remember(showAdvanced, onFilterChange, showShorts) { SearchFilterSheetContent(showAdvanced, onFilterChange, pane, showShorts) }
    IosMenuPopover(filter, anchor, onDismiss, backdrop, hazeState, alignEnd = true) { current -> content(current) }
}

/** A filter group of the menu's root pane: its title, icon and current value; opens its pane. */
@Composable
internal fun FilterGroup(title: String, icon: ImageVector, value: String, onClick: () -> Unit) {
    IosMenuRow(title, icon, trailing = value, onClick = onClick)
}

/**
 * A pane of single choices: a back row titled [title], then one row per item named by
 * [itemContent], the current one checked.
 */
@Composable
internal fun <T> FilterChoices(
    title: String,
    items: List<T>,
    current: T,
    itemContent: @Composable (T) -> String,
    onBack: () -> Unit,
    onSelect: (T) -> Unit,
) {
    IosMenuRow(title, SfIcons.ArrowBack, onClick = onBack)
    items.forEach { item ->
        IosMenuRow(itemContent(item), if (item == current) SfIcons.Check else null, onClick = { onSelect(item) })
    }
}
