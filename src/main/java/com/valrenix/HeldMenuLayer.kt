/*
 * Animates the action menu from the same progress value as the held item. It stays invisible for
 * the first tenth, then fades in. Unless reduced, it grows from 55% to full size out of the corner
 * nearest the item, sliding by the item's offsets.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.util.lerp

class HeldMenuLayer(private val progress: Animatable<Float, AnimationVector1D>, private val reduced: Boolean, private val alignEnd: Boolean, private val placeBelow: Boolean, private val offsetX: Float, private val offsetY: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val fraction = progress.value
        // Fraction 0.55 gives alpha 0.5.
        scope.alpha = ((fraction - 0.1f) / 0.9f).coerceIn(0f, 1f)
        if (!reduced) {
            // Scale out of the corner of the menu that touches the item.
            scope.transformOrigin = TransformOrigin(if (alignEnd) 1f else 0f, if (placeBelow) 0f else 1f)
            val scale = lerp(0.55f, 1f, fraction)
            scope.scaleX = scale
            scope.scaleY = scale
            scope.translationX = lerp(offsetX, 0f, fraction)
            scope.translationY = lerp(offsetY, 0f, fraction)
        }
    }
}
