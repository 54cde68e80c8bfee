/*
 * Calls TopChromeLayer with the captured host and modifier on the composer passed to invoke.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class HeaderLambda14(
    @JvmField val vm: TopChromeHost,
    @JvmField val modifier: Modifier,
    changed: Int,
    @JvmField val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // Both branches make the same call with updateChangedFlags(1), so classId does not change
        // the result, and p2 is never read.
        when (classId) {
            0 -> {
                TopChromeLayer(vm, modifier, p1, AnchoredGroupPath.updateChangedFlags(1))
            }

            else -> {
                TopChromeLayer(vm, modifier, p1, AnchoredGroupPath.updateChangedFlags(1))
            }
        }
    }
}
