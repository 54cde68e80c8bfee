/*
 * Delegates to feedState.ensureLoaded(), suspending until it returns.
 */
package com.valrenix

internal suspend fun PlaylistScreenEnsureLoaded(feedState: FeedState) {
    feedState.ensureLoaded()
}
