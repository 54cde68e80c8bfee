/*
 * Graphics-layer callback that maps one animated float onto layer properties, with the mode
 * choosing which ones: clamped alpha, a vertical slide by the layer's height, inverted alpha,
 * uniform scale, raw alpha, a combined fade and grow, or Z rotation. The animatable is read on
 * every invocation, so the layer follows its current value.
 */
package com.valrenix

class IosMenuGraphicsLayerLambda(
    private val mode: Int,
    private val animatable: androidx.compose.animation.core.Animatable<Float, out androidx.compose.animation.core.AnimationVector>,
) : (androidx.compose.ui.graphics.ReusableGraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: androidx.compose.ui.graphics.ReusableGraphicsLayerScope) {
        when (mode) {
            // Clamped so that a value outside 0..1 never reaches alpha.
            0 -> graphicsLayerScope.alpha = animatable.value.coerceIn(0f, 1f)
            1 -> {
                val progress = animatable.value
                // For example, a 200 px tall layer at value 0.5 moves 100 px down, and at value 0
                // it stays in place.
                graphicsLayerScope.translationY = graphicsLayerScope.size.height * progress
            }
            // Not clamped: value 0.3 gives alpha 0.7.
            2 -> graphicsLayerScope.alpha = 1f - animatable.value
            3 -> {
                graphicsLayerScope.scaleX = animatable.value
                graphicsLayerScope.scaleY = animatable.value
            }
            4 -> graphicsLayerScope.alpha = animatable.value
            5 -> {
                val progress = animatable.value
                graphicsLayerScope.alpha = progress.coerceIn(0f, 1f)
                // Grow from 60% to full size as the value goes from 0 to 1.
                val scale = progress * 0.4f + 0.6f
                // At value 0.5 the scale is 0.5 * 0.4 + 0.6 = 0.8.
                graphicsLayerScope.scaleX = scale
                graphicsLayerScope.scaleY = scale
            }
            else -> graphicsLayerScope.rotationZ = animatable.value
        }
    }
}
