/*
 * Re-runs ShortsRail with the captured state, index, enabled flag and modifier against the given
 * composer. Both branches are identical, so the class id only tells instances apart.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

/** Recomposes the shorts rail; both class ids run the same body. */
class ShortsKtExternalSyntheticLambda19(
    val state: ShortsState,
    val index: Int,
    val enabled: Boolean,
    val modifier: Modifier,
    changed: Int,
    val classId: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (classId) {
            0 -> {
                // The mask handed to ShortsRail is built from the constant 1, so every re-run
                // passes the same flags.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val state = state
                val enabled = enabled
                val modifier = modifier
                ShortsKt.ShortsRail(state, index, enabled, modifier, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val state = state
                val enabled = enabled
                val modifier = modifier
                ShortsKt.ShortsRail(state, index, enabled, modifier, composer, updateChangedFlags)
            }
        }
    }
}
