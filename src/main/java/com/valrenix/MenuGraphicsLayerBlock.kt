/*
 * Sets a layer's alpha, and unless reduceMotion also its scale and pivot, from the animation
 * progress, read each time the layer is drawn.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.util.lerp

class MenuGraphicsLayerBlock(
    val progress: Animatable<Float, AnimationVector1D>,
    val reduceMotion: Boolean, val dropBelow: Boolean, val alignEnd: Boolean, val above: Boolean,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        val p = progress.value
        // Opacity is fully opaque from 40% progress on; scale grows from 0.30.
        scope.alpha = (p * 2.5f).coerceIn(0f, 1f)
        if (!reduceMotion) {
            // Pivot is top-left when dropping below and not end-aligned; otherwise on the right
            // edge, at the top when dropping below or above, else at the bottom.
            scope.transformOrigin = if (dropBelow && !alignEnd) TransformOrigin(0f, 0f)
            else TransformOrigin(1f, if (dropBelow || above) 0f else 1f)
            // For example, p = 0.5 gives scale 0.65 while alpha is already 1.
            val s = lerp(0.30f, 1f, p)
            scope.scaleX = s; scope.scaleY = s
        }
    }
}
