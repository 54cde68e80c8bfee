/*
 * Watches the pager's settled page. On each change it stores the page in a shared holder and runs
 * pageSyncAction with every tab's list state. Because of collectLatest, a newer settled page
 * cancels any sync pass still in progress.
 */
package com.valrenix

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalFoundationApi::class)
suspend fun pagerSettledEffect(
    pager: PagerState, tabs: List<ChannelTab>, homeList: LazyListState, videosList: LazyListState, liveList: LazyListState,
    shortsList: LazyListState, showsList: LazyListState, podcastsList: LazyListState, playlistsList: LazyListState,
    postsList: LazyListState, aboutList: LazyListState,
) {
    // Page the pager has most recently settled on; shared with the collector.
    val anchored = Ref.IntRef().apply { element = pager.settledPage }
    // snapshotFlow emits the current page on start and then only distinct changes, so the first
    // page is synced too.
    snapshotFlow { pager.settledPage }.collectLatest { tab ->
        anchored.element = tab
        pageSyncAction(anchored, tabs, homeList, videosList, liveList, shortsList, showsList, podcastsList, playlistsList, postsList, aboutList)
        }
}
