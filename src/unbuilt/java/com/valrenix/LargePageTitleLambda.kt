/*
 * Captures a title string, Modifier, Long and Boolean so a later invoke can call LargePageTitle
 * with them and flags from updateChangedFlags(391).
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class LargePageTitleLambda(
    private val p0: String, private val p1: Modifier, private val p2: Long, private val p3: Boolean,
    changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(c: ComposerImpl, `$changed`: Int) =
        LargePageTitle(p0, p1, p2, p3, c, AnchoredGroupPath.updateChangedFlags(391))
}
