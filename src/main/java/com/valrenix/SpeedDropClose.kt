package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Waits 420ms, then runs the latest close callback of the speed menu.
 */
private suspend fun speedDropClose(currentClose: MutableState<() -> Unit>) {
    // Read after the delay, so a callback replaced meanwhile still runs.
    delay(420)
    currentClose.value()
}
