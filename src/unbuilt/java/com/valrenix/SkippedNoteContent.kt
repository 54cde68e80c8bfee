/*
 * Renders SkippedNote for the captured player state and modifier each time it is invoked.
 */
package com.valrenix

import androidx.compose.ui.Modifier

private class SkippedNoteContent(
    private val state: PlayerState,
    private val modifier: Modifier,
) : () -> Unit {
    override fun invoke() {
        SkippedNote(state, modifier)
    }
}
