package com.valrenix

import androidx.compose.runtime.MutableState

/** Returns the filter menu to its root pane once it is closed. */
internal suspend fun searchFilterMenuPaneOpen(open: Boolean, pane: MutableState<FilterPane>) {
    // Resetting on close makes the menu open next at its root pane.
    if (!open) {
        pane.value = FilterPane.Root
    }
}
