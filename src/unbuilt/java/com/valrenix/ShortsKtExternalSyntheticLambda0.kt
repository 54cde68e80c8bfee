/*
 * Re-runs ShortPage_6a0pyJM with a page's captured state, index, dimension and callback against
 * the composer it is handed, so that page can be composed again on its own.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Recomposes a short page; both class ids run the same body. */
class ShortsKtExternalSyntheticLambda0(
    val state: ShortsState,
    val index: Int,
    val dimension: Float,
    val callback: Function0<*>,
    val changed: Int,
    val classId: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, flags: Int) {
        when (classId) {
            0 -> {
                // Setting the lowest bit of the captured changed mask before updateChangedFlags
                // means the page is never re-run with that bit clear.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                ShortsKt.ShortPage_6a0pyJM(state, index, dimension, callback, composer, updateChangedFlags)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                ShortsKt.ShortPage_6a0pyJM(state, index, dimension, callback, composer, updateChangedFlags)
            }
        }
    }
}
