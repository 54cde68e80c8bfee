/*
 * Suspending block that asks the feed to load more, but only when nearEnd is true and the list
 * holds at least one video.
 */
package com.valrenix

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope

internal class FeedListSuspend4(
    private val listVideos: List<*>,
    private val feed: FeedState,
    private val nearEnd: State<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (nearEnd.value && !listVideos.isEmpty()) feed.loadMore()
    }
}
