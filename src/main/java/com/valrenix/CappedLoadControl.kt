package com.valrenix

import androidx.media3.common.Timeline
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection

/**
 * Loads until this much is on hand ahead of the play point, and no further; everything
 * else goes to a [DefaultLoadControl].
 *
 * @param capUs how much gets buffered at the most, in microseconds. It's a function, so
 *   the cap can change while playing.
 */
class CappedLoadControl(val capUs: () -> Long) : LoadControl {
    /**
     * The buffer is 3 minutes min and max. Playback starts after 0.5 s buffered, or 1 s after a
     * rebuffer, and the byte target is 20 MiB.
     */
    val inner = DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            3 * 60_000, 3 * 60_000, 500, 1_000,
        )
        .setTargetBufferBytes(20 * 1024 * 1024)
        .build()

    override fun onPrepared(playerId: PlayerId) = inner.onPrepared(playerId)
    override fun onTracksSelected(params: LoadControl.Parameters, groups: TrackGroupArray,
                                  selections: Array<ExoTrackSelection?>) =
        inner.onTracksSelected(params, groups, selections)
    override fun onStopped(playerId: PlayerId) = inner.onStopped(playerId)
    override fun onReleased(playerId: PlayerId) = inner.onReleased(playerId)
    override fun getAllocator() = inner.allocator
    override fun getBackBufferDurationUs(playerId: PlayerId) = inner.getBackBufferDurationUs(playerId)
    override fun retainBackBufferFromKeyframe(playerId: PlayerId) = inner.retainBackBufferFromKeyframe(playerId)
    override fun shouldContinuePreloading(timeline: Timeline,
                                          mediaPeriodId: MediaPeriodId,
                                          bufferedPositionUs: Long) =
        inner.shouldContinuePreloading(timeline, mediaPeriodId, bufferedPositionUs)
    override fun shouldStartPlayback(params: LoadControl.Parameters) = inner.shouldStartPlayback(params)

    /**
     * capUs is read on every call, so a new cap applies at the next check.
     */
    override fun shouldContinueLoading(params: LoadControl.Parameters): Boolean {
        val cap = capUs()
        // The cap is checked first, so it can only stop loading earlier than inner would. A cap
        // over 3 minutes changes nothing, and one of zero or less stops all loading.
        if (params.bufferedDurationUs >= cap) return false
        return inner.shouldContinueLoading(params)
    }
}
