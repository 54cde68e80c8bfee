package com.valrenix

import androidx.compose.runtime.snapshotFlow

/** Marks the top sampler as running and collects the status-bar scrim flag into [StatusBarOverVideo]. */
internal suspend fun collectStatusScrim(statusScrimAlpha: () -> Boolean) {
    // Set before collecting, because collect does not return until the coroutine is cancelled. The
    // flag is never reset here.
    VideoTopSampler.running = true
    snapshotFlow(statusScrimAlpha).collect(StatusBarScrimCollector)
}
