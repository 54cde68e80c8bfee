package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp

/**
 * The Home tab: the recommendations, one pager page per home chip under the brand mark and the
 * chip row. [scrollKey] changes when the tab is tapped again, which scrolls the feed to the top.
 */
@Composable
internal fun HomeScreen(
    data: LibraryData,
    padding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    onSearch: () -> Unit,
    onClearMessage: () -> Unit,
    onAccount: () -> Unit,
    scrollKey: Int,
    pull: BarPullRefreshState,
) {
    // The search and account actions sit in the shared top chrome, which the app draws over
    // every tab; the page itself only shows the feed.
    LaunchedEffect(data) {
        homeScreenLoad(data)
        // Once the home feed has settled, a signed-in account's subscriptions and channels load
        // in the background.
        LibraryWarmUp(data)()
    }
    // The first page's chip stands for the unfiltered feed; a feed that came without chips still
    // gets that one page.
    val chips = data.home.chips.ifEmpty { listOf(FeedChip("All", null)) }
    HomeChipPager(data, chips, padding, onOpen, scrollKey, pull)
}

/**
 * The brand mark and [HomeChips] over a pager of chip feeds. The header rides up with the open
 * feed's first item (the room it keeps for the header) and stays measured in one layout pass with
 * the pager ([ScreensLambda3]).
 */
@Composable
internal fun HomeChipPager(
    data: LibraryData,
    chips: List<*>,
    padding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    scrollKey: Int,
    pull: BarPullRefreshState,
) {
    // The pager opens on the page last settled on, so a return to the tab shows the same chip.
    val pagerState = rememberPagerState(data.homePage.coerceIn(0, (chips.size - 1).coerceAtLeast(0))) { chips.size }
    val scope = rememberCoroutineScope()
    val headerHeight = remember { mutableIntStateOf(0) }
    LaunchedEffect(pagerState, chips) { homeChipPagerCollect(pagerState, data, chips.filterIsInstance<FeedChip>()) }
    val chip = chips.getOrNull(pagerState.currentPage) as FeedChip?
    val feed = if (chip?.token == null) data.home else data.category(chip)
    val listState = feed.scroll
    // While the header's room is the first visible item, the header moves up by as much as it
    // has scrolled; past it, the header is out of sight.
    val offset = if (listState.firstVisibleItemIndex == 0) listState.firstVisibleItemScrollOffset else headerHeight.intValue
    val top = pageContentTop()
    BarPullRefresh(feed.refreshing, feed::refresh, state = pull, content = rememberComposableLambda(
        -1253629305, true,
        ScreensLambda3(top.value, chips, pagerState, scope, data, padding, onOpen, scrollKey, listState, offset, headerHeight),
    ) as @Composable () -> Unit)
}

/** The home chip row; tapping a chip picks its pager page. */
@Composable
internal fun HomeChips(chips: List<*>, selected: Int, onSelect: (Int) -> Unit) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = PageGutter, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        itemsIndexed(chips) { index, chip ->
            GlassChip((chip as FeedChip).title, index == selected, onClick = { onSelect(index) })
        }
    }
}
