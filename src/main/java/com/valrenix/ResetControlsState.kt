/*
 * When interaction is disabled, hides the controls, clears the burst flag, and ends any scrub drag
 * and held speed.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

internal suspend fun resetControlsState(
    interactive: Boolean,
    state: PlayerState,
    controlsVisible: MutableState<Boolean>,
    burstActive: MutableState<Boolean>,
) {
    if (!interactive) {
        controlsVisible.value = false
        burstActive.value = false
        state.endScrubDragging(null)
        state.endHoldSpeed()
    }
}
