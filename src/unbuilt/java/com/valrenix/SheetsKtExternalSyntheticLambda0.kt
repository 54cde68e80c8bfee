/*
 * Re-invokes one of the sheet or player composables with the captured state and onDismiss, passing
 * updateChangedFlags(1) as the changed flags instead of the incoming value. classId 0 and 2 both
 * call QueueCard, 5 and 6 both call ChaptersSheet, and 7 and any other id call QualitySheet; 1, 3
 * and 4 call QueueSheet, SpeedSheet and FullscreenPlayer.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

// Shared restart lambda for the sheet composables; classId picks which one is recomposed.
class SheetsKtExternalSyntheticLambda0(
    val state: PlayerState,
    val onDismiss: () -> Unit,
    unused: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Any Composer that is not a ComposerImpl makes this cast throw ClassCastException.
        val impl = composer as ComposerImpl
        when (classId) {
            0 -> SheetsKt.QueueCard(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            1 -> SheetsKt.QueueSheet(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            2 -> SheetsKt.QueueCard(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            3 -> VideoViewKt.SpeedSheet(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            4 -> VideoViewKt.FullscreenPlayer(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            5 -> VideoViewKt.ChaptersSheet(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            6 -> VideoViewKt.ChaptersSheet(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            7 -> VideoViewKt.QualitySheet(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
            else -> VideoViewKt.QualitySheet(state, onDismiss, impl, AnchoredGroupPath.updateChangedFlags(1))
        }
    }
}
