/*
 * Adds or removes a video in the "WL" playlist and reports the result through actionMessage.
 */
package com.valrenix

import android.util.Log
import kotlinx.coroutines.CancellationException

internal suspend fun PlayerState.applyWatchLater(id: String, add: Boolean) {
    try {
        setInPlaylist(id, "WL", add)
        actionMessage = if (add) "Saved to Watch later" else "Removed from Watch later"
    } catch (error: Throwable) {
        // Cancellation is rethrown so the coroutine still stops instead of showing an error.
        if (error is CancellationException) throw error
        inWatchLater = !add
        actionMessage = "Couldn't update Watch later."
        Log.w("Yuno", "watch later $id", error)
    }
}
