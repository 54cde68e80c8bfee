/*
 * Suspend helpers for the home and library screens. The pager collector tracks the settled page
 * and resets list scroll, and the others start loads or animate the pager.
 */
package com.valrenix

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

// Stores the settled home page and scrolls the opened feed back to the top when the page changes.
suspend fun homeChipPagerCollect(pagerState: PagerState, lib: LibraryData, chips: List<FeedChip>) {
    // Starting from the current settled page means the first emission changes nothing.
    var last = pagerState.settledPage
    // collectLatest cancels the previous block when a new pair arrives, so a scroll-to-top still
    // running is dropped once the pager moves again.
    snapshotFlow { pagerState.isScrollInProgress to pagerState.settledPage }.collectLatest { (scrolling, page) ->
        if (!scrolling) {
            if (page != last) {
                last = page
                lib.homePage = page
                // A page with no matching chip is skipped.
                chips.getOrNull(page)?.let {
                    val listState = homeChipPagerOpenedScroll(lib, it)
                    if (listState != null &&
                        (listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset != 0)
                    ) {
                        listState.animateScrollToItem(0)
                    }
                }
            }
        }
    }
}

/** The scroll of [chip]'s feed once that feed has been opened; reading it creates no feed. */
internal fun homeChipPagerOpenedScroll(lib: LibraryData, chip: FeedChip): androidx.compose.foundation.lazy.LazyListState? =
    chip.token.let { if (it == null) lib.home.scroll else lib.categories[it]?.scroll }

internal suspend fun homeChipPagerBody(feed: FeedState) {
    feed.ensureLoaded()
}

suspend fun homeChipPagerHeaderScroll(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}

suspend fun homeScreenLoad(lib: LibraryData) {
    lib.home.ensureLoaded()
}

suspend fun libraryScreenLoad(signedIn: Boolean, lib: LibraryData) {
    if (signedIn) {
        lib.history.ensureLoaded()
        // Playlists and channels load only while empty, so lists already loaded are kept on a
        // signed-in revisit.
        if (lib.playlists.isEmpty()) lib.loadPlaylists()
        if (lib.channels.isEmpty()) lib.ensureChannels()
    }
}
