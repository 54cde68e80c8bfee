package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath

/** Marks the top sampler as running and collects the status-bar scrim flag into [StatusBarOverVideo]. */
internal suspend fun collectStatusScrim(statusScrimAlpha: () -> Boolean) {
    // Set before collecting, because collect does not return until the coroutine is cancelled. The
    // flag is never reset here.
    VideoTopSampler.running = true
    AnchoredGroupPath.snapshotFlow(statusScrimAlpha).collect(StatusBarScrimCollector)
}
