/*
 * Wraps one of two composables as a composable lambda: type 0 composes ShortsPager and type 1
 * composes VideoTopStatusBlur. The public constructors pick the type, and both share the private
 * fields.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class ShortsDeferredContent private constructor(
    private val state: Any,
    private val rightReserve: Dp,
    private val onBack: () -> Unit,
    private val changed: Int,
    private val type: Int,
) : (Composer, Int) -> Unit {
    /**
     * Stores the modifier in the state slot and statusHeight in the rightReserve slot, and invoke
     * casts them back for VideoTopStatusBlur.
     */
    constructor(
        statusHeight: Dp,
        onBack: () -> Unit,
        modifier: Modifier,
        changed: Int,
    ) : this(modifier, statusHeight, onBack, changed, 1)

    constructor(
        state: ShortsState,
        rightReserve: Dp,
        onBack: () -> Unit,
        changed: Int,
    ) : this(state, rightReserve, onBack, changed, 0)

    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        when (type) {
            0 -> ShortsPager(state as ShortsState, rightReserve, onBack, composer, updateChangedFlags(changed or 1))
            else -> VideoTopStatusBlur(rightReserve, onBack, state as Modifier, composer, updateChangedFlags(changed or 1))
        }
    }
}
