package com.valrenix

import android.app.ActivityManager
import androidx.core.util.AtomicFile
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.google.common.base.Preconditions

/**
 * Load control that stops loading once the time watermark is reached and the player's buffers
 * hold [budgetBytes] or more; everything else goes to a [DefaultLoadControl].
 */
class MemoryBudgetLoadControl(service: PlaybackService) : LoadControl {
    /** Bytes the buffers may hold once the time watermark is reached. */
    val budgetBytes: Long
    val inner: DefaultLoadControl

    init {
        // The shouldContinueLoading watermark hard-codes the same 15 s in microseconds. Change
        // both together.
        val minBufferMs = 15000
        // Media kept behind the playhead.
        val backBufferMs = 180000
        // A share of the large heap class.
        val budgetBytes = service.getSystemService(ActivityManager::class.java).largeMemoryClass
            .toLong() * (1024 * 1024L) * HEAP_BUDGET_PERCENT / 100
        // 1 s to start, 2 s to resume after a rebuffer.
        val playbackMs = 1000
        val afterRebufferMs = 2000
        // The preloading player targets 144,179,200 bytes, which is 137.5 MiB.
        val playerTargetBufferBytes = hashMapOf(PlayerId.PRELOAD.name to PRE_BUFFER_BYTES)

        Preconditions.checkState(true)
        // Each check fails construction when the first value is below the second: playback
        // thresholds at least 0, the minimum buffer covering both, the maximum at or above the
        // minimum.
        DefaultLoadControl.assertGreaterOrEqual("bufferForPlaybackMs", playbackMs, "0", 0)
        DefaultLoadControl.assertGreaterOrEqual("bufferForPlaybackAfterRebufferMs", afterRebufferMs, "0", 0)
        DefaultLoadControl.assertGreaterOrEqual("minBufferMs", minBufferMs, "bufferForPlaybackMs", playbackMs)
        DefaultLoadControl.assertGreaterOrEqual(
            "minBufferMs", minBufferMs, "bufferForPlaybackAfterRebufferMs", afterRebufferMs,
        )
        DefaultLoadControl.assertGreaterOrEqual("maxBufferMs", Int.MAX_VALUE, "minBufferMs", minBufferMs)
        Preconditions.checkState(true)
        DefaultLoadControl.assertGreaterOrEqual("backBufferDurationMs", backBufferMs, "0", 0)
        Preconditions.checkState(true)
        Preconditions.checkState(true)

        // The value fits an Int only while largeMemoryClass stays at or below 3413 MB.
        val byteBudget = budgetBytes
            .toInt()

        this.budgetBytes = budgetBytes
        // Max buffer is Int.MAX_VALUE, so time never caps loading here. This class's
        // shouldContinueLoading applies the byte budget instead.
        inner = DefaultLoadControl(
            DefaultAllocator(),
            minBufferMs,
            minBufferMs,
            Int.MAX_VALUE,
            Int.MAX_VALUE,
            playbackMs,
            playbackMs,
            afterRebufferMs,
            afterRebufferMs,
            byteBudget,
            false,
            backBufferMs,
            true, // retain complete fragments
            playerTargetBufferBytes,
        )
    }

    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        // Time watermark: the minimum buffer, stretched by the playback speed, in microseconds.
        val watermarkUs = (maxOf(1f, parameters.playbackSpeed) * 15_000_000L).toLong()
        if (parameters.bufferedDurationUs >= watermarkUs) {
            // Past the watermark, loading goes on only while the buffers stay under the budget.
            val allocator = AtomicFile(inner, parameters.playerId)
            val allocated = synchronized(allocator) {
                inner.getTotalBufferBytesAllocated(allocator.mNewName as PlayerId)
            }
            // Below the watermark, loading always continues, whatever the byte count.
            if (allocated >= budgetBytes) return false
        }
        return true
    }

    override fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean =
        inner.retainBackBufferFromKeyframe

    /**
     * Each call returns a new wrapper around inner.
     */
    override fun getAllocator(playerId: PlayerId): AtomicFile = AtomicFile(inner, playerId)

    override fun getBackBufferDurationUs(playerId: PlayerId): Long = inner.backBufferDurationUs

    override fun onPrepared(playerId: PlayerId) = inner.onPrepared(playerId)

    override fun onTracksSelected(
        parameters: LoadControl.Parameters,
        trackGroups: TrackGroupArray,
        trackSelections: Array<ExoTrackSelection>,
    ) = inner.onTracksSelected(parameters, trackGroups, trackSelections)

    override fun shouldStartPlayback(parameters: LoadControl.Parameters): Boolean =
        inner.shouldStartPlayback(parameters)

    /**
     * Stopping removes the player from inner rather than forwarding onStopped.
     */
    override fun onStopped(playerId: PlayerId) = inner.removePlayer(playerId)

    override fun onReleased(playerId: PlayerId) = inner.onReleased(playerId)

    override fun shouldContinuePreloading(
        playerId: PlayerId,
        timeline: Timeline,
        mediaPeriodId: MediaSource.MediaPeriodId,
        bufferedDurationUs: Long,
    ): Boolean = inner.shouldContinuePreloading(playerId, timeline, mediaPeriodId, bufferedDurationUs)

    private companion object {
        // Target buffer size of the preloading player.
        const val PRE_BUFFER_BYTES = 144_179_200
        // Share of the large heap class that the buffers may use.
        const val HEAP_BUDGET_PERCENT = 60L
    }
}
