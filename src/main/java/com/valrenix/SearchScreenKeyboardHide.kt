/*
 * When results are showing, force-clears focus and hides the keyboard; a null keyboard controller
 * is skipped.
 */
package com.valrenix

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal suspend fun searchScreenKeyboardHide(state: SearchState, focus: FocusManager, keyboard: SoftwareKeyboardController?) {
    if (state.showingResults) {
        focus.clearFocus(true)
        keyboard?.hide()
    }
}
