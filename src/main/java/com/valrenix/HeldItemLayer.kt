/*
 * HeldItemLayer turns the shared progress value into graphics-layer transforms for the held item.
 * AnchorOffset maps a position to an anchor point spaced step apart along a row, mirrored from the
 * right edge when fromEnd is set.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.lerp

class HeldItemLayer(private val progress: Animatable<Float, AnimationVector1D>, private val reduced: Boolean, private val itemScale: Float, private val offsetX: Float, private val offsetY: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val fraction = progress.value
        if (reduced) {
            scope.scaleX = itemScale
            scope.scaleY = itemScale
            // Reduced mode draws the item at its final scale and place from the start and only
            // fades it in.
            scope.alpha = fraction.coerceIn(0f, 1f)
        } else {
            // Grows from the item's original place and size into its menu position.
            val scale = lerp(1f, itemScale, fraction)
            scope.scaleX = scale
            scope.scaleY = scale
            // Offsets run from the placed centre back to the original slot, so the item sits over
            // the slot at fraction 0 and at its placed spot at 1; offsetX 40 at fraction 0.5 gives
            // translationX 20.
            scope.translationX = lerp(offsetX, 0f, fraction)
            scope.translationY = lerp(offsetY, 0f, fraction)
            // Full opacity arrives a third of the way in, so fraction 0.2 gives 0.6; the clamp
            // also caps values when the spring overshoots past 1.
            scope.alpha = (fraction * 3f).coerceIn(0f, 1f)
        }
    }
}

class AnchorOffset(private val step: Float, private val width: Float, private val fromEnd: Boolean, private val height: Float, private val containerSize: MutableState<IntSize>) : (Float) -> Offset {
    override fun invoke(position: Float): Offset {
        // With width 40, step 48 and position 2, x is 20 + 96 = 116.
        val x = width / 2f + position * step
        // Measured from the right edge of the container when fromEnd is set.
        val anchorX = if (fromEnd) containerSize.value.width - x else x
        return Offset(anchorX, height / 2f)
    }
}
