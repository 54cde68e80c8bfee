package com.valrenix

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches one clip's account state. A failure clears the asked-set entry
// so the clip can be asked for again.
internal suspend fun CoroutineScope.loadAccountState(videoId: String, state: ShortsState) {
    // runCatching catches every failure here, including cancellation.
    runCatching {
        withContext(Dispatchers.IO) { InnerTube.videoState(videoId) }
    }
        .onSuccess { result ->
            state.accountStates[videoId] = result
        }
        .onFailure {
            // On cancellation, nothing is logged and the asked entry stays.
            if (it !is CancellationException) {
                Log.w("Yuno", "shorts: account state for $videoId", it)
                state.accountAsked.remove(videoId)
            }
        }
}
