/*
 * Stores every argument of a MiniPlayer call and replays it, in the same order, on the composer
 * passed to invoke.
 */
package com.valrenix

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

@Suppress("SpellCheckingInspection", "NAME_SHADOWING", "UNUSED_PARAMETER")
internal class MiniPlayerRestart(
    private val state: PlayerState,
    private val onOpenChange: () -> Unit,
    private val modifier: Modifier,
    private val shown: Boolean,
    private val progress: CornerBasedShape,
    private val reduceMotion: Boolean,
    private val dock: PlayerDock,
    private val sheetMotion: PlayerSheetMotion,
    private val dragging: Boolean,
    private val changed: Int,
    private val changed1: Int,
    variant: Int,
) : (ComposerImpl, Int) -> Unit {
    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // Only changed is adjusted: its lowest bit is set and it goes through updateChangedFlags.
        // changed1 and the other arguments, including progress as the CornerBasedShape, go through
        // as stored.
        MiniPlayer(
            state,
            onOpenChange,
            modifier,
            shown,
            progress,
            reduceMotion,
            dock,
            sheetMotion,
            dragging,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
            changed1,
        )
    }
}
