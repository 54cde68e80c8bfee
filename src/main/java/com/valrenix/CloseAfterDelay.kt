package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Waits a short beat after a caption pick, then runs the current close action. */
suspend fun closeAfterDelay(currentClose: MutableState<() -> Unit>) {
    delay(420L)
    // The state is read after the 420 ms wait, so a close swapped in meanwhile is the one run.
    currentClose.value()
}
