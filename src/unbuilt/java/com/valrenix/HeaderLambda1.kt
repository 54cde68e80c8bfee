/*
 * Carries the arguments of LargePageBrandMark_rAjV9yQ so that invoke can make the same call again
 * with the composer it receives.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class HeaderLambda1(
    @JvmField val modifier: Modifier,
    @JvmField val dimension: Float,
    @JvmField val changed: Int,
    @JvmField val variant: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        val `$composer`: ComposerImpl = p1
        // p2 is not read; the flags come from the captured changed with its lowest bit set.
        LargePageBrandMark_rAjV9yQ(
            modifier,
            dimension,
            `$composer`,
            AnchoredGroupPath.updateChangedFlags(1 or changed),
            variant,
        )
    }
}
