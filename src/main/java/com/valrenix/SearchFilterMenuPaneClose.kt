package com.valrenix

import androidx.compose.runtime.MutableState

/** Outside video results only the root, type and sort panes are kept; any other pane falls back to root. */
internal suspend fun searchFilterMenuPaneClose(video: Boolean, pane: MutableState<FilterPane>) {
    // With video true the pane is left as it is, whichever pane it holds.
    if (!video &&
        pane.value != FilterPane.Root &&
        pane.value != FilterPane.Type &&
        pane.value != FilterPane.Sort
    ) {
        pane.value = FilterPane.Root
    }
}
