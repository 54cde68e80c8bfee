package com.valrenix

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun toggleControlsAfterDelay(
    doubleTapMs: Long,
    controlsVisible: MutableState<Boolean>,
    touchedAt: MutableLongState,
) {
    // Waiting out the double-tap window lets the caller cancel this before the controls change.
    delay(doubleTapMs)
    controlsVisible.value = !controlsVisible.value
    touched(touchedAt)
}

/** Records a touch now, which restarts the wait before the controls hide. */
internal fun touched(touchedAt: MutableLongState) {
    touchedAt.longValue = System.currentTimeMillis()
}

/** [touched] for the video content's own touches. */
internal fun MutableLongState.videoContentTouched() = touched(this)
