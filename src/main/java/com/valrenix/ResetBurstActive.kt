/*
 * Clears the burst-active flag 600 ms after the call, unless no burst taps are counted.
 */
package com.valrenix

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetBurstActive(
    burstTaps: MutableIntState,
    burstActive: MutableState<Boolean>
) {
    if (burstTaps.intValue == 0) return
    delay(600L)
    burstActive.value = false
}
