/*
 * Re-invokes BrandMark with the captured modifier and a size kept as a raw float.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Restarts BrandMark with the captured arguments.
class UiKitKtLambda22 : Function2<Composer, Int, Unit> {
    val modifier: Modifier
    val size: Float

    constructor(modifier: Modifier, size: Float, changed: Int) {
        this.modifier = modifier
        this.size = size
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The constructor's changed is not stored, so the flags come from a fixed constant rather
        // than from the caller.
        val updatedFlags = updateChangedFlags(49)
        BrandMark(modifier, Dp(size), composer, updatedFlags)
    }
}
