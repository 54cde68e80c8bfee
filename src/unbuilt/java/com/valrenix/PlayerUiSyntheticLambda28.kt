/*
 * Restart callback that renders VideoStage again from its nine captured arguments and the supplied
 * composer. Each invocation reuses the inputs the callback was built with, and passes
 * updateChangedFlags(1) as the flags argument.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp

class PlayerUiSyntheticLambda28(private val state: PlayerState, private val motion: PlayerSheetMotion, private val dock: PlayerDock, private val firstAction: () -> Unit, private val secondAction: () -> Unit, private val thirdAction: () -> Unit, private val flag: Boolean, private val inset: Dp, private val fourthAction: () -> Unit, changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        VideoStage(state, motion, dock, firstAction, secondAction, thirdAction, flag, inset, fourthAction, composer, AnchoredGroupPath.updateChangedFlags(1))
    }
}
