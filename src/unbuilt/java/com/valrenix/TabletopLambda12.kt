/*
 * Re-invokes one deck key composable with the captured state, enabled flag and defaults mask,
 * using the composer from the first argument. classId 0, 1 and 2 select NextKey, CaptionsKey and
 * SpeedKey, and any other value selects QualityKey; the second argument is never read.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/**
 * Recomposition callback for the deck keys; [classId] selects the key
 * (0 next, 1 captions, 2 speed, otherwise quality).
 */
class TabletopLambda12(
    val state: PlayerState,
    val enabled: Boolean,
    val changed: Int,
    val defaults: Int,
    val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        when (classId) {
            0 -> {
                // Setting the lowest bit of the captured changed flags before updateChangedFlags
                // is the same step in all four branches, while defaults passes through unchanged.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                NextKey(state, enabled, composer, updateChangedFlags, defaults)
            }
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                CaptionsKey(state, enabled, composer, updateChangedFlags, defaults)
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                SpeedKey(state, enabled, composer, updateChangedFlags, defaults)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                QualityKey(state, enabled, composer, updateChangedFlags, defaults)
            }
        }
    }
}
