package com.valrenix

import androidx.compose.foundation.lazy.LazyListState

import kotlin.jvm.internal.Ref

/**
 * Handles one (flag, page) pair: when the flag is false and the page differs from the last one
 * seen, remembers the page and animates that page's list back to its first item.
 */
@Suppress("FunctionName")
suspend fun channelPagerBodyCollector(
    atTop: Pair<Boolean, Int>,
    seenClearToken: Ref.IntRef,
    shellTabs: List<ChannelTab>,
    home: LazyListState,
    videos: LazyListState,
    live: LazyListState,
    shorts: LazyListState,
    shows: LazyListState,
    podcasts: LazyListState,
    playlists: LazyListState,
    posts: LazyListState,
    about: LazyListState,
) {
    // A true flag returns without recording the page, so a later false pair for it still scrolls;
    // a repeated page does nothing.
    if (!atTop.first && atTop.second != seenClearToken.element) {
        seenClearToken.element = atTop.second
        // Resolve the LazyListState for the page.
        val pagerListState = listAt(
            shellTabs, home, videos, live, shorts, shows, podcasts, playlists, posts, about, atTop.second,
        )
        // A list already at item 0 with zero offset starts no animation.
        if (pagerListState.firstVisibleItemIndex != 0 ||
            pagerListState.firstVisibleItemScrollOffset != 0) {
            pagerListState.animateScrollToItem(0)
        }
    }
}
