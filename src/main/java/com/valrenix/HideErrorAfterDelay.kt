package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Hides the error banner four seconds after a non-null [error].
 */
internal suspend fun hideErrorAfterDelay(error: String?, showError: MutableState<Boolean>) {
    if (error != null) {
        // A null error leaves showError as it is. Cancelling before 4s leaves it true.
        delay(4_000)
        showError.value = false
    }
}
