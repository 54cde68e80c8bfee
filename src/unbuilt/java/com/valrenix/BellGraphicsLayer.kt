/*
 * Maps one animated value from pin onto graphics-layer properties, with get choosing the recipe.
 * The recipes are fades, upward slides measured in dp, and scales that grow from a floor up to 1.
 * Every id reads pin as a Number except id 4, which reads it as a Boolean, and id 0 also turns on
 * clipping.
 */
package com.valrenix

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

// bell graphics layer
class BellGraphicsLayer(
    val pin: State<*>,
    val get: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any {
        // Id 0 is handled at the bottom, with a clamped fade plus clipping.
        if (this.get != 0) {
            if (this.get == 1) {
                val scope = arg as ReusableGraphicsLayerScope
                scope.alpha = (this.pin.value as Number).toFloat()
                // Slides up from 16dp below as pin goes from 0 to 1. At pin 0.5 and density 3, the
                // offset is 24px down.
                scope.translationY = scope.density * 16 * (1f - (this.pin.value as Number).toFloat())
                return Unit
            }
            if (this.get == 2) {
                (arg as ReusableGraphicsLayerScope).alpha = (this.pin.value as Number).toFloat()
                return Unit
            }
            if (this.get == 3) {
                val scope = arg as ReusableGraphicsLayerScope
                scope.scaleX = (this.pin.value as Number).toFloat()
                scope.scaleY = (this.pin.value as Number).toFloat()
                return Unit
            }
            if (this.get == 4) {
                (arg as ReusableGraphicsLayerScope).alpha = if (this.pin.value as Boolean) 1.0f else 0.0f
                return Unit
            }
            if (this.get == 5) {
                val scope = arg as ReusableGraphicsLayerScope
                scope.alpha = (this.pin.value as Number).toFloat()
                // Horizontal scale runs from 0.6 to 1 and vertical scale from 0.85 to 1, so the
                // element widens more than it grows taller.
                scope.scaleX = (this.pin.value as Number).toFloat() * 0.4f + 0.6f
                scope.scaleY = (this.pin.value as Number).toFloat() * 0.15f + 0.85f
                return Unit
            }
            if (this.get == 6) {
                (arg as ReusableGraphicsLayerScope).alpha = (this.pin.value as Number).toFloat()
                return Unit
            }
            if (this.get == 7) {
                val scope = arg as ReusableGraphicsLayerScope
                // Alpha is clamped here, but translation and scale use the raw value, so a pin
                // above 1 moves and scales past the rest position.
                scope.alpha = (this.pin.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                scope.translationY = scope.density * 24 * (1f - (this.pin.value as Number).toFloat())
                // Scale runs from 0.9 to 1, so pin 0.5 gives 0.95.
                val f = (this.pin.value as Number).toFloat() * 0.1f + 0.9f
                scope.scaleX = f
                scope.scaleY = f
                return Unit
            }
            if (this.get == 8) {
                val scope = arg as ReusableGraphicsLayerScope
                scope.alpha = (this.pin.value as Number).toFloat()
                scope.translationY = scope.density * 12 * (1f - (this.pin.value as Number).toFloat())
                return Unit
            }
            if (this.get == 9) {
                (arg as ReusableGraphicsLayerScope).alpha = (this.pin.value as Number).toFloat() * 0.9f
                return Unit
            }
            if (this.get == 10) {
                val scope = arg as ReusableGraphicsLayerScope
                scope.alpha = (this.pin.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                // Scale runs from 0.82 to 1 about a pivot at 86% of the width and below the bottom
                // edge, since 1.15 is greater than 1.
                val f = (this.pin.value as Number).toFloat() * 0.18f + 0.82f
                scope.scaleX = f
                scope.scaleY = f
                scope.transformOrigin = TransformOrigin(0.86f, 1.15f)
                return Unit
            }
            if (this.get == 11) {
                (arg as ReusableGraphicsLayerScope).alpha = 1.0f - (this.pin.value as Number).toFloat()
                return Unit
            }
            if (this.get == 12) {
                val scope = arg as ReusableGraphicsLayerScope
                scope.alpha = (this.pin.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                scope.scaleX = (this.pin.value as Number).toFloat()
                scope.scaleY = (this.pin.value as Number).toFloat()
                return Unit
            }
            // These four ids apply the same plain fade.
            if (this.get == 13 || this.get == 14 || this.get == 15 || this.get == 16) {
                (arg as ReusableGraphicsLayerScope).alpha = (this.pin.value as Number).toFloat()
                return Unit
            }
            if (this.get == 17) {
                val scope = arg as ReusableGraphicsLayerScope
                // Grows from 30% to full size, so pin 0.5 gives 0.65.
                scope.scaleX = (this.pin.value as Number).toFloat() * 0.7f + 0.3f
                scope.scaleY = (this.pin.value as Number).toFloat() * 0.7f + 0.3f
                scope.alpha = (this.pin.value as Number).toFloat().coerceIn(0.0f, 1.0f)
                return Unit
            }

            // Any other nonzero id only scales and leaves alpha untouched.
            val scope = arg as ReusableGraphicsLayerScope
            scope.scaleX = (this.pin.value as Number).toFloat()
            scope.scaleY = (this.pin.value as Number).toFloat()
            return Unit
        }

        val scope = arg as ReusableGraphicsLayerScope
        scope.alpha = (this.pin.value as Number).toFloat().coerceIn(0.0f, 1.0f)
        // Clipping keeps the content within the layer bounds.
        scope.clip = true
        return Unit
    }
}
