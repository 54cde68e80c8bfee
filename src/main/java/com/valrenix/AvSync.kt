package com.valrenix

import android.os.Build
import android.util.Log
import android.view.Choreographer

/**
 * Measures how far displayed video frames land from the moment the screen expected to
 * show them, and publishes the correction for the video clock in [offsetUs].
 *
 * Needs the per-frame timelines that Android 13 reports.
 */
object AvSync {
    /**
     * Written by the player the instant it lets a frame go to the screen.
     */
    @Volatile
    var releaseNs = 0L

    /** The release last taken as a sample, so the same one is not counted twice. */
    private var lastSampledNs = 0L

    // What the latest vsync reported.
    private var frameVsyncNs = 0L
    private var framePresentNs = 0L

    // Re-posted on every vsync while frames keep being drawn.
    private val vsync: Choreographer.VsyncCallback by lazy { object : Choreographer.VsyncCallback {
        // Runs once per vsync; the timing saved here is what the next drawn frame is measured
        // against.
        override fun onVsync(data: Choreographer.FrameData) {
            val timeline = data.preferredFrameTimeline
            frameVsyncNs = data.frameTimeNanos
            framePresentNs = timeline.expectedPresentationTimeNanos
            // Take the frame period from the spacing of the reported timelines rather
            // than from a nominal refresh rate.
            val t = data.frameTimelines
            val period = if (t.size >= 2) {
                t[1].expectedPresentationTimeNanos - t[0].expectedPresentationTimeNanos
            } else {
                0L
            }
            // With timelines at 100_000_000 and 108_333_333 ns the period is 8_333_333 ns (120
            // Hz). With fewer than two timelines it falls back to 16_666_667 ns (60 Hz).
            framePeriodNs = period.takeIf { it > 0 } ?: 16_666_667L

            // Keep listening only while a frame was drawn within the last second.
            if (System.nanoTime() - lastDrawnNs < 1_000_000_000L) {
                Choreographer.getInstance().postVsyncCallback(this)
            } else {
                // Cleared so that the next drawn frame posts the callback again.
                watching = false
            }
        }
    } }

    /**
     * Median display error in microseconds, clamped. A positive value means frames
     * show late, a negative one that they show early.
     */
    @Volatile
    var offsetUs = 0L
        private set

    private val samples = LongArray(BUFFER)
    private var fill = 0
    private var next = 0

    /** Frame period from the latest vsync. */
    private var framePeriodNs = 0L

    /** When a frame was last drawn; the vsync listener stops once this gets old. */
    private var lastDrawnNs = 0L

    /** Whether a vsync callback is currently posted. */
    private var watching = false

    private const val BUFFER = 61
    // Samples needed before the median is trusted.
    private const val MIN_SAMPLES = 15
    private const val ADJUST_US = 2000L

    /**
     * The first call only posts the vsync callback, so no sample is taken until a vsync has filled
     * in the timing.
     */
    fun onFrameDrawn() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        lastDrawnNs = System.nanoTime()
        if (!watching) {
            watching = true
            Choreographer.getInstance().postVsyncCallback(vsync)
            return
        }

        // Sample each vsync only once.
        val vsync = frameVsyncNs
        // Both fields start at 0, so nothing is sampled before the first vsync, and framePeriodNs
        // is already positive below.
        if (vsync == usedVsyncNs) return
        usedVsyncNs = vsync

        val released = releaseNs
        if (released == 0L || released == lastSampledNs) return
        lastSampledNs = released

        // Expected display time of the released frame: release plus most of a frame period.
        val presented = released + framePeriodNs * 8 / 10

        // Present at 1_020_000_000 for a release at 1_000_000_000 gives 6_666_667 ns, so 6666 µs
        // late. Integer division truncates toward zero.
        val error = framePresentNs - presented
        val shownUs = error / 1_000
        // Errors this large are not counted at all.
        if (shownUs !in -ACCEPT_US..ACCEPT_US) return

        // Ring buffer: once all 61 slots are filled, each new sample replaces the oldest.
        samples[next] = shownUs
        next = (next + 1) % BUFFER
        if (fill < BUFFER) fill++
        if (fill < MIN_SAMPLES) return

        // Before the buffer wraps, the first fill slots are exactly the ones written.
        val sorted = samples.copyOf(fill).also { it.sort() }
        val median = sorted[fill / 2]
        val pinned = median.coerceIn(-BOUND_US, BOUND_US)
        // The published offset moves only when the median drifts at least 2 ms from it.
        if (kotlin.math.abs(pinned - offsetUs) < ADJUST_US) return
        Log.i(
            TAG,
            "AV sync: frames show ${kotlin.math.abs(median) / 1000} ms " +
                (if (median < 0) "early" else "late") +
                " (${1_000_000_000L / framePeriodNs} Hz); video clock shifted ${pinned / 1000} ms",
        )
        offsetUs = pinned
    }

    /** The vsync whose timing was last used for a sample. */
    private var usedVsyncNs = 0L

    // Largest correction applied to the video clock.
    private const val BOUND_US = 100_000L
    // Largest error still taken as a sample.
    private const val ACCEPT_US = 150_000L
    private const val TAG = "Yuno"
}
