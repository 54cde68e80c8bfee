package com.valrenix

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

/** Focuses the filter field and shows the software keyboard. */
class FilterFieldFocusLambda(
    val kbController: SoftwareKeyboardController?,
    val focusRequester: FocusRequester,
) {
    /**
     * coroutineScope is not used.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // A failure to request focus is ignored.
        try { focusRequester.requestFocus() } catch (e: Throwable) {}
        // This runs even when requestFocus threw; a null controller shows nothing.
        kbController?.show()
    }
}
