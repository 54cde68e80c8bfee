package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Adaptive grid: floor so cards never get cramped below ~280dp. */
val GridCardMin = 280.dp

@Composable
fun gridColumns(): Int {
    val wide = LocalWindowLayout.current.wide
    // When wide, RailWidth is subtracted so columns are sized to the width left beside it.
    val w = LocalConfiguration.current.screenWidthDp.dp -
        if (wide) RailWidth else 0.dp
    // Divides the usable width into 280dp slots, then clamps to at least 2 columns when wide (1
    // otherwise) and at most 4. For example, 1000dp gives 3.57, which floors to 3.
    return (w / GridCardMin).toInt().coerceIn(if (wide) 2 else 1, 4)
}

/** Scrolls [scroll] back to the top whenever [key] differs from the value it had at first composition. */
@Composable
fun rememberScrollToTop(key: Int, scroll: LazyListState): LazyListState {
    // Keeps the first key, so the first composition never scrolls. A later change back to this
    // same key does not scroll either.
    val initialKey = remember { key }
    LaunchedEffect(key) {
        if (key != initialKey) scroll.animateScrollToItem(0)
    }
    return scroll
}

/**
 * The feed list: loads more as the user nears the end of the loaded videos and supports
 * pull-to-refresh. Accepts an external [listState] for callers that drive the scroller directly;
 * otherwise the feed's own scroll state is used.
 */
@Composable
internal fun FeedList(
    feed: FeedState,
    contentPadding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    header: (LazyListScope) -> Unit,
    scrollToTopKey: Int,
    enabled: Boolean,
    indicatorOffset: Dp = 0.dp,
    listState: LazyListState? = null,
    extraKeys: Map<Any, LazyItemScope.() -> Unit>? = emptyMap(),
) {
    // A caller-supplied state takes precedence over the feed's own state.
    val scroll = listState ?: feed.scroll
    val videos = feed.videos
    val scope = rememberCoroutineScope()

    LaunchedEffect(videos, extraKeys) {
        FeedListSuspend2(scope, videos)(this)
    }
    rememberScrollToTop(key = scrollToTopKey, scroll = scroll)

    // Generation seen at first composition.
    val initialGeneration = remember { feed.generation to null }
    LaunchedEffect(feed.generation, null) {
        // Reset on a fresh generation only, compared against the generation seen at first composition.
        FeedListSuspend3(feed, initialGeneration, scroll)(this)
    }

    // Trigger loading the next page as the user nears the end of the loaded list.
    val nearEnd = remember {
        // Derived state makes readers react only when the flag flips, not on every scroll frame.
        derivedStateOf {
            // With no visible items, last is 0, so an empty list counts as near the end (0 >= -4).
            // totalItemsCount counts every LazyColumn item, not videos.
            val last = scroll.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= scroll.layoutInfo.totalItemsCount - 4
        }
    }
    // Keying on videos.size re-runs after a page arrives while still near the end, so loading can
    // continue.
    LaunchedEffect(nearEnd.value, videos.size) {
        FeedListSuspend4(videos, feed, nearEnd)(this)
    }

    val columns = gridColumns()
    PullToRefresh(
        enabled = enabled,
        isRefreshing = feed.refreshing,
        onRefresh = feed::refresh,
        indicatorOffset = indicatorOffset,
    ) {
        LazyColumn(
            state = scroll,
            contentPadding = contentPadding,
        ) { FeedsLambda3(header, videos, columns, onOpen, feed)(this) }
    }
}

/** [PullToRefreshBox] wrapper; when not [enabled], only [content] is shown. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefresh(
    enabled: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    indicatorOffset: Dp,
    content: @Composable () -> Unit,
) {
    // When disabled, there is no pull gesture and no indicator.
    if (!enabled) {
        content()
        return
    }
    val indicatorScheme = MaterialTheme.colorScheme
    val refreshState = androidx.compose.material3.pulltorefresh.rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = refreshState,
        indicator = {
            RefreshIndicator {
                // While refreshing, the spinner replaces the pull indicator. Otherwise the default
                // indicator follows the pull distance.
                if (isRefreshing) {
                    CashLoadingIndicator(
                        size = 32.dp,
                        arcColor = indicatorScheme.primary,
                        modifier = Modifier.align(Alignment.Center).padding(top = indicatorOffset),
                    )
                } else {
                    PullToRefreshDefaults.Indicator(
                        state = refreshState,
                        isRefreshing = false,
                        modifier = Modifier.align(Alignment.Center).padding(top = indicatorOffset),
                        containerColor = indicatorScheme.surfaceContainerHigh,
                        color = indicatorScheme.primary,
                    )
                }
            }
        },
        content = { content() },
    )
}

/** The pull indicator's slot: a full-width box at the top of the pull box. */
@Composable
private fun BoxScope.RefreshIndicator(content: @Composable BoxScope.() -> Unit) =
    Box(Modifier.align(Alignment.TopCenter).fillMaxWidth(), content = content)

/** The spinner shown while a pulled refresh runs. */
@Composable
internal fun CashLoadingIndicator(size: Dp, arcColor: Color, modifier: Modifier = Modifier) =
    CircularProgressIndicator(modifier.size(size), color = arcColor, strokeWidth = 3.dp)
