/*
 * Hides the controls two seconds after the call if they were visible and playback was running at
 * call time.
 */
package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun autoHideSpeedPresets(
    state: PlayerState,
    controlsVisible: MutableState<Boolean>
) {
    if (controlsVisible.value && state.isPlaying) {
        delay(2_000L)
        controlsVisible.value = false
    }
}
