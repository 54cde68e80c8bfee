/*
 * Re-runs TabletopPlayer_73KfpEQ with the captured state and two Dp values, using the composer
 * cast from the first argument. classId 0 and every other value make the same call, and the flags
 * always come from updateChangedFlags(1) rather than from a captured value.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/**
 * Recomposition callback for the tabletop player: re-runs [TabletopPlayer_73KfpEQ]
 * with the captured state and sizes.
 */
class TabletopLambda0(
    val state: PlayerState,
    val firstDp: Float,
    val secondDp: Float,
    ignored: Int,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TabletopPlayer_73KfpEQ(state, firstDp, secondDp, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                TabletopPlayer_73KfpEQ(state, firstDp, secondDp, composer, updateChangedFlags)
            }
        }
    }
}
