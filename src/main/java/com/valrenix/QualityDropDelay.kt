/*
 * Suspends for 420 ms, then calls whichever close callback the shared state holds at that moment.
 */
package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.closeQualityDropAfterDelay(currentClose: MutableState<() -> Unit>) {
    // Wait briefly before closing the drop-down.
    delay(420L)
    currentClose.value()
}
