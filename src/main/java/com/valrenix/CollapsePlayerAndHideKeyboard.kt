package com.valrenix

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

suspend fun collapsePlayerAndHideKeyboard(
    player: PlayerState,
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
) {
    // While collapsed, focus and the keyboard are left as they are.
    if (!player.expanded) return
    // Drop any text focus so the keyboard doesn't stay up over the expanded player.
    focusManager.clearFocus(force = true)
    // A null controller skips hiding.
    keyboard?.hide()
}
