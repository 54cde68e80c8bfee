package com.valrenix

import kotlinx.coroutines.delay

/** After a short delay, releases the retired players one at a time, pausing between each. */
class LeaveTask(private val state: ShortsState) {
    suspend operator fun invoke() {
        delay(580L)
        // Rechecked on every pass, so players retired during the pauses are released too.
        while (state.retired.isNotEmpty()) {
            state.retired.removeAt(0).exo.release()
            delay(32L)
        }
    }
}
