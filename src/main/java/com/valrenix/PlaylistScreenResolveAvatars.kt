/*
 * Passes the feed's current videos and the given map to ChannelAvatars.resolve in coroutineScope.
 */
package com.valrenix

import kotlinx.coroutines.CoroutineScope

internal suspend fun PlaylistScreenResolveAvatars(coroutineScope: CoroutineScope, feedState: FeedState, map: Map<String, String?>) {
    ChannelAvatars.resolve(coroutineScope, feedState.videos, map)
}
