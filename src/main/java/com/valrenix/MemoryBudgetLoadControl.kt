package com.valrenix

import android.app.ActivityManager
import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.DefaultAllocator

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
        val budgetBytes = service.getSystemService(ActivityManager::class.java)!!.largeMemoryClass
            .toLong() * (1024 * 1024L) * HEAP_BUDGET_PERCENT / 100
        // 1 s to start, 2 s to resume after a rebuffer.
        val playbackMs = 1000
        val afterRebufferMs = 2000
        // (The preloading player's own 137.5 MiB target needs per-player targets, which this
        // Media3 version does not have.)

        // The value fits an Int only while largeMemoryClass stays at or below 3413 MB.
        val byteBudget = budgetBytes
            .toInt()

        this.budgetBytes = budgetBytes
        // Max buffer is Int.MAX_VALUE, so time never caps loading here. This class's
        // shouldContinueLoading applies the byte budget instead. The builder checks that the
        // playback thresholds are at least 0, the minimum buffer covers both, and the maximum is
        // at or above the minimum.
        inner = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
            .setBufferDurationsMs(minBufferMs, Int.MAX_VALUE, playbackMs, afterRebufferMs)
            .setTargetBufferBytes(byteBudget)
            .setPrioritizeTimeOverSizeThresholds(false)
            .setBackBuffer(backBufferMs, true) // retain complete fragments
            .build()
    }

    override fun shouldContinueLoading(parameters: LoadControl.Parameters): Boolean {
        // Time watermark: the minimum buffer, stretched by the playback speed, in microseconds.
        val watermarkUs = (maxOf(1f, parameters.playbackSpeed) * 15_000_000L).toLong()
        if (parameters.bufferedDurationUs >= watermarkUs) {
            // Past the watermark, loading goes on only while the buffers stay under the budget.
            val allocated = (inner.allocator as DefaultAllocator).totalBytesAllocated.toLong()
            // Below the watermark, loading always continues, whatever the byte count.
            if (allocated >= budgetBytes) return false
        }
        return true
    }

    override fun retainBackBufferFromKeyframe(playerId: PlayerId): Boolean =
        inner.retainBackBufferFromKeyframe(playerId)

    /**
     * The one allocator of inner, shared by the player's loads.
     */
    override fun getAllocator(): Allocator = inner.allocator

    override fun getBackBufferDurationUs(playerId: PlayerId): Long = inner.getBackBufferDurationUs(playerId)

    override fun onPrepared(playerId: PlayerId) = inner.onPrepared(playerId)

    override fun onTracksSelected(
        parameters: LoadControl.Parameters,
        trackGroups: TrackGroupArray,
        trackSelections: Array<ExoTrackSelection>,
    ) = inner.onTracksSelected(parameters, trackGroups, trackSelections)

    override fun shouldStartPlayback(parameters: LoadControl.Parameters): Boolean =
        inner.shouldStartPlayback(parameters)

    override fun onStopped(playerId: PlayerId) = inner.onStopped(playerId)

    override fun onReleased(playerId: PlayerId) = inner.onReleased(playerId)

    override fun shouldContinuePreloading(
        timeline: Timeline,
        mediaPeriodId: MediaSource.MediaPeriodId,
        bufferedDurationUs: Long,
    ): Boolean = inner.shouldContinuePreloading(timeline, mediaPeriodId, bufferedDurationUs)

    private companion object {
        // Share of the large heap class that the buffers may use.
        const val HEAP_BUDGET_PERCENT = 60L
    }
}
