/*
 * Captures every argument of SearchChipFold, including four composable slots s0 to s3, so invoke
 * can replay the call with the composer.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class SearchChipFoldLambda(
    private val b0: Boolean, private val b1: Boolean, private val cb: Function0<Unit>,
    private val s0: Function2<ComposerImpl, Int, Unit>, private val s1: Function2<ComposerImpl, Int, Unit>,
    private val s2: Function2<ComposerImpl, Int, Unit>, private val s3: Function2<ComposerImpl, Int, Unit>,
    private val l0: Long, private val f0: Float, private val m0: Modifier, private val ch: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * ch is ORed with 1 before updateChangedFlags, so the low bit is set even when ch is 0; for ch
     * = 6 the value passed is 7.
     */
    override fun invoke(c: ComposerImpl, `$changed`: Int) =
        SearchChipFold(b0, b1, cb, s0, s1, s2, s3, l0, f0, m0, c, AnchoredGroupPath.updateChangedFlags(ch or 1))
}
