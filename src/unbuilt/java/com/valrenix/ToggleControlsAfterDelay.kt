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
