/*
 * Restart callback that re-renders PlayerScreen from its captured state, motion, dock, callbacks
 * and inset with the supplied composer. Both variants make the identical call, and the flags
 * argument is always the result of updateChangedFlags(1).
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp

class PlayerUiSyntheticLambda0(private val state: PlayerState, private val motion: PlayerSheetMotion, private val dock: PlayerDock, private val onSelect: (SearchResult) -> Unit, private val firstAction: () -> Unit, private val secondAction: () -> Unit, private val inset: Dp, changed: Int, private val variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        when (variant) {
            0 -> PlayerScreen(state, motion, dock, onSelect, firstAction, secondAction, inset, composer, AnchoredGroupPath.updateChangedFlags(1))
            else -> PlayerScreen(state, motion, dock, onSelect, firstAction, secondAction, inset, composer, AnchoredGroupPath.updateChangedFlags(1))
        }
    }
}
