/*
 * Looks up the storyboard frame for a video at positionMs and stores it in a Compose state. A null
 * videoId skips the lookup and stores null.
 */
package com.valrenix

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

internal class ScrubVideoPreviewFrame(
    private val videoId: String?,
    private val context: Context,
    private val positionMs: Long,
    private val bitmapState: MutableState<Bitmap?>,
) {
    suspend operator fun invoke() {
        val frame = videoId?.let { ScrubStoryboards.frameBitmap(it, positionMs) }
        // The state is set even when no frame is found, so an earlier frame is replaced by null
        // and not left showing.
        bitmapState.value = frame
    }
}
