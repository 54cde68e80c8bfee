/*
 * Preloads the current item's scrub storyboard on the IO dispatcher when an item exists.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun preloadCurrentStoryboard(state: PlayerState) {
    val id = state.current?.id ?: return
    withContext(Dispatchers.IO) { ScrubStoryboards.preload(id) }
}
