package com.valrenix

import kotlinx.coroutines.delay

/** After a short delay, drop the video track if background playback is
 *  still wanted and the player is still playing. */
internal class SetBackgroundTask(private val state: PlayerState) {
    suspend fun run() {
        delay(2000)
        // Re-check after the 2 s wait: if background was no longer wanted or playback stopped
        // meanwhile, the video track stays.
        if (state.wantBackground && state.isPlaying) {
            state.backgroundVideoOff = true
            // Snapshot the last frame before the video track is dropped.
            SharedVideoTexture.captureFrame()
            state.applyVideoTrack()
        }
    }
}
