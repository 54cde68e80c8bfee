package com.valrenix

import kotlinx.coroutines.delay

// Single-tap delay: wait the double-tap window before firing; cancelled by a 2nd tap.
internal suspend fun awaitSingleTap(doubleTapMs: Long, onTap: () -> Unit) {
    // If the job is cancelled during this delay, onTap never runs.
    delay(doubleTapMs)
    onTap()
}
