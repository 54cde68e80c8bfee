/*
 * Wraps a Modifier and a ComposableLambdaImpl so one invoke forwards them, with the composer, to
 * ActionsRow or BarPullReveal; classId is fixed at construction, and both branches get the same
 * updateChangedFlags(49).
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

/** Runs ActionsRow (classId 0) or BarPullReveal (any other classId). */
class ActionsRowOrRevealLambda(
        private  val f0: Modifier,
        private  val f1: ComposableLambdaImpl,
        changed: Int,
        private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(c: ComposerImpl, `$changed`: Int) {
        when (classId) {
            0 -> ActionsRow(f0, f1, c, AnchoredGroupPath.updateChangedFlags(49))
            else -> BarPullReveal(f0, f1, c, AnchoredGroupPath.updateChangedFlags(49))
        }
    }
}
