/*
 * Suspending block that passes the video list, cast to VideoItem, to ChannelAvatars.resolve using
 * the stored scope and an empty map.
 */
package com.valrenix

import kotlinx.coroutines.CoroutineScope

class FeedListSuspend2(
    private val scope: CoroutineScope,
    private val listVideos: List<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // The invoke argument is unused; the constructor scope is passed instead.
        @Suppress("UNCHECKED_CAST") ChannelAvatars.resolve(scope, listVideos as List<VideoItem>, emptyMap())
    }
}
