/*
 * Holds a Boolean and a callback so that each invoke passes them, in the same order, with the
 * composer to the composable selected by tag, which is fixed at construction.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/**
 * Runs LayoutAction (tag 0) or AccountStep (any other tag); both get
 * updateChangedFlags(1).
 */
class LayoutOrAccountLambda(
        private  val f0: Boolean,
        private  val f1: Function0<kotlin.Unit>,
    changed: Int,
    private val tag: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(c: ComposerImpl, `$changed`: Int) {
        when (tag) {
            0 -> LayoutAction(f0, f1, c, AnchoredGroupPath.updateChangedFlags(1))
            else -> AccountStep(f0, f1, c, AnchoredGroupPath.updateChangedFlags(1))
        }
    }
}
