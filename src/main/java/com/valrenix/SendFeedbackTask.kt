package com.valrenix

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Send an InnerTube feedback token for a video or its channel. */
internal class SendFeedbackTask(
    private val token: String, private val state: PlayerState,
    private val channel: Boolean, private val video: VideoItem,
) {
    suspend fun run() {
        // On success the optimistic Dismissed entry stays. A channel mark without a channelUrl has
        // nothing to remove on failure.
        runCatching { withContext(Dispatchers.IO) { sendFeedback(token) } }
            .onSuccess {
                // channel picks which message is shown.
                state.actionMessage = (
                    if (channel) "Channel hidden from recommendations"
                    else "Got it — we'll show fewer like this"
                )
            }
            .onFailure { e ->
                // Toast the failure and undo the optimistic mark so the row
                // isn't hidden based on a failed request.
                if (channel) video.channelUrl?.let { Dismissed.channels.remove(it) }
                else Dismissed.videos.remove(video.id)
                state.actionMessage = "Couldn't send feedback."
                Log.w("Yuno", "feedback for ${video.id} (channel: $channel)", e)
            }
    }
}
