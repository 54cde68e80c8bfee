/*
 * Re-invokes one of three composables that take only a modifier, passing the captured modifier.
 * The constructor's changed argument is discarded, so each branch derives its flags from the
 * constant 1.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restarts a modifier-only composable; classId picks which one.
class UiKitKtLambda23 : Function2<Composer, Int, Unit> {
    val classId: Int
    val modifier: Modifier

    constructor(modifier: Modifier, changed: Int, classId: Int) {
        this.classId = classId
        this.modifier = modifier
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        // classId 0 calls BottomGestureGuard, 1 and 2 both call HeldFrameImage, and any other
        // value calls HoldSpeedPill.
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(1)
                BottomGestureGuard(modifier, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(1)
                HeldFrameImage(modifier, composer, updatedFlags)
            }
            2 -> {
                val updatedFlags = updateChangedFlags(1)
                HeldFrameImage(modifier, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(1)
                HoldSpeedPill(modifier, composer, updatedFlags)
            }
        }
    }
}
