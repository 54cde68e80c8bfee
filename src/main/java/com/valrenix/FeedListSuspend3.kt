package com.valrenix

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope

internal class FeedListSuspend3(
    private val feed: FeedState,
    private val openedAt: Pair<*, *>,
    private val list: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Jump back to the top when the feed generation differs from the one the list was opened with
        if (Pair(feed.generation, null) != openedAt) {
            list.scrollToItem(0)
        }
    }
}
