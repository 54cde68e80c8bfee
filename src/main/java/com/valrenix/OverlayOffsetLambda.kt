package com.valrenix

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * Offset at the rect's bottom-right corner, moved left by _dx_ and down by _dy_.
 */
class OverlayOffsetLambda(
    private val rect: Rect,
    private val dx: Float,
    private val dy: Float,
) : (Density) -> IntOffset {
    /**
     * Rect values are used as pixels: right 100.4 with dx 20 gives x 80; y is bottom plus dy.
     */
    override fun invoke(density: Density): IntOffset =
        IntOffset(
            (rect.right - dx).roundToInt(),
            (rect.bottom + dy).roundToInt(),
        )
}
