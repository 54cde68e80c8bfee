/*
 * Restores a saved landing position once per screen opening. It returns early if the header height
 * is not positive or openedAtTop is already set. Otherwise it waits one frame, jumps the settled
 * tab's list to the saved item and inner offset, and sets the header offset to match. Setting the
 * flag last is what keeps later runs from repeating this.
 */
package com.valrenix

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlin.ranges.coerceIn

@OptIn(ExperimentalFoundationApi::class)
suspend fun landingScrollEffect(
    landing: Pair<Int, Int>, pager: PagerState, headerPx: MutableFloatState, openedAtTop: MutableState<Boolean>,
    tabs: List<ChannelTab>, homeList: LazyListState, videosList: LazyListState, liveList: LazyListState,
    shortsList: LazyListState, showsList: LazyListState, podcastsList: LazyListState, playlistsList: LazyListState,
    postsList: LazyListState, aboutList: LazyListState, offsetPx: MutableFloatState,
) {
    if (headerPx.floatValue <= 0f) return
    if (openedAtTop.value) return
    // Wait for the next frame before restoring the position.
    withFrameNanos { }
    val (item, inner) = landing
    listAt(tabs, homeList, videosList, liveList, shortsList, showsList, podcastsList, playlistsList, postsList, aboutList, pager.settledPage)
        .requestScrollToItem(item, inner)
    // Past item 0 the header is fully collapsed. On item 0 the header follows inner: with header
    // 120, inner 40 gives -40 and inner 300 gives -120.
    offsetPx.floatValue = -(if (item > 0) headerPx.floatValue else inner.toFloat()).coerceIn(0f, headerPx.floatValue)
    openedAtTop.value = true
}
