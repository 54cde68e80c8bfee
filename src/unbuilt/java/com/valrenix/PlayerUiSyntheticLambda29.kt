/*
 * Restart callback that picks a message composable by variant. Variants 1 and 2 call QueueMessage,
 * while 0 and any other value call ActionMessage. Each call gets the captured state and modifier,
 * the supplied composer and updateChangedFlags(1).
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class PlayerUiSyntheticLambda29(private val state: PlayerState, private val modifier: Modifier, changed: Int, private val variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        when (variant) {
            0 -> ActionMessage(state, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
            1 -> QueueMessage(state, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
            2 -> QueueMessage(state, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
            else -> ActionMessage(state, modifier, composer, AnchoredGroupPath.updateChangedFlags(1))
        }
    }
}
