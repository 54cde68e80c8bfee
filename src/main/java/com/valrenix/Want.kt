/*
 * Fetches the details for one video and stores them in state.details, or stores a readable error
 * in state.failed. Cancellation is rethrown rather than recorded.
 */
package com.valrenix

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.CancellationException

// Resolves a video's details and records either them or a readable error.
internal suspend fun want(id: String, startedAt: Long, state: ShortsState) {
    runCatching { YouTube.details(id) }
        .onSuccess { d ->
            Log.i("Yuno", "shorts: links for $id in ${SystemClock.elapsedRealtime() - startedAt} ms")
            state.details[id] = d
            // The tick runs only while state is active.
            if (state.active) state.tick()
        }
        .onFailure { e ->
            if (e is CancellationException) throw e
            Log.w("Yuno", "shorts: details for $id", e)
            state.failed[id] = YouTube.friendlyError(e)
        }
}
