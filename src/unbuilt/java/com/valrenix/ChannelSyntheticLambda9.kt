package com.valrenix

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import kotlin.math.roundToInt

// Captures a float state: kind 0 offsets content vertically by its rounded value, the other
// kinds store a measured height in it.
class ChannelSyntheticLambda9(
    private val heightState: ParcelableSnapshotMutableFloatState,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kind 0 ignores its argument; every other kind casts it to IntSize, so anything else throws,
     * and returns Unit.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(arg1: Any?) = when (kind) {
        // Rounds to the nearest pixel, so a stored 12.5 offsets by 13; a NaN value would throw.
        0 -> IntOffset(0, heightState.floatValue.roundToInt())
        // Stores the height of the measured IntSize.
        1 -> { heightState.floatValue = (arg1 as IntSize).height.toFloat() }
        // Stores the height of the measured IntSize.
        else -> { heightState.floatValue = (arg1 as IntSize).height.toFloat() }
    }
}
