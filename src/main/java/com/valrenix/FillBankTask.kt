package com.valrenix

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Fetches the offline bank clip for one feed card in the background.
 *
 * Failures are logged and recorded in [ShortsState.bankFailed]. The exit cleanup runs even
 * when its coroutine is cancelled.
 */
internal class FillBankTask(
    private val state: ShortsState,
    private val target: VideoItem,
) {
    suspend operator fun invoke() {
        // runCatching also catches cancellation; the check below keeps it out of the log and out
        // of bankFailed.
        runCatching {
            val info = withContext(Dispatchers.IO) { fetchInfo(target.id) }
            // A null from tracks becomes an error, so this card ends up in bankFailed.
            val (videoFormat, audioFormat) =
                ShortsBank.tracks(info) ?: error("no playable streams")
            // Reuse the card's details when they were already fetched; otherwise fetch and keep them now.
            val details = state.details[target.id]
                ?: YouTube.details(target.id, false)
                    .also { details -> state.details[target.id] = details }
            // Known aspect first, then the details' aspect, else portrait 9:16.
            val aspect = state.aspects[target.id] ?: details.aspect ?: 9f / 16f
            // Any throw above skips the download, so it only runs once tracks, details and aspect
            // are all resolved.
            ShortsBank.download(videoFormat, audioFormat, details.item, aspect)
        }.onFailure { e ->
            if (e !is CancellationException) {
                Log.w("Yuno", "shorts bank: couldn't bank ${target.id}", e)
                state.bankFailed += target.id
            }
        }
        // Runs whatever happened, even when cancelled.
        withContext(Dispatchers.IO + NonCancellable) { cleanBankPool(state) }
    }
}
