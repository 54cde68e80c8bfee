/*
 * Turns one provider function into a per-frame callback chosen by class id: a graphics-layer alpha
 * or scale, a haze alpha, a faded content draw, lazy-list content, or a plain call. The provider
 * runs again on every invoke, so each callback reads the current value and not the value from when
 * it was built. The argument is cast to whatever scope the branch expects.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import dev.chrisbanes.haze.HazeEffectNode

/** Shared body for several single-argument lambdas driven by one function; the class id picks the body. */
class ShortsKtExternalSyntheticLambda11(
    val classId: Int,
    val function: Function0<*>
) : Function1<Any?, Unit> {
    override fun invoke(argument: Any?) {
        when (classId) {
            0 -> {
                val scope = argument as GraphicsLayerScope
                // Unlike the other alpha branches, this one passes the provider value through
                // MotionKt.ramp with bounds 0.5 and 1.0 before using it.
                scope.alpha = MotionKt.ramp((function.invoke() as Number).toFloat(), 0.5f, 1.0f)
            }
            1 -> {
                val scope = argument as GraphicsLayerScope
                scope.alpha = (function.invoke() as Number).toFloat()
            }
            2 -> {
                val scope = argument as GraphicsLayerScope
                scope.alpha = (function.invoke() as Number).toFloat()
            }
            3 -> {
                val node = argument as HazeEffectNode
                val alpha = (function.invoke() as Number).toFloat()
                // The node's alpha is written only when the value differs from its current alpha.
                if (alpha != node.alpha) {
                    node.alpha = alpha
                }
            }
            4 -> {
                val scope = argument as ContentDrawScope
                val alpha = (function.invoke() as Number).toFloat()
                // Alpha at or below 0 draws nothing. Alpha at or above 1 draws directly. Anything
                // between, such as 0.4, goes through a layer.
                if (!(alpha <= 0.0f)) {
                    if (alpha >= 1.0f) {
                        scope.drawContent()
                    } else {
                        // Draw the content into a translucent layer
                        val pageFadePaint = PlayerUiKt.pageFadePaint
                        // The paint is one shared object, so its alpha has to be set right before
                        // each saveLayer.
                        pageFadePaint.alpha = alpha
                        scope.drawContext.canvas.saveLayer(Rect(Offset.Zero, scope.size), pageFadePaint)
                        scope.drawContent()
                        // restore pops the layer pushed by saveLayer and composites the content
                        // with the paint's alpha; without it, later drawing would land in the
                        // faded layer too.
                        scope.drawContext.canvas.restore()
                    }
                }
            }
            5 -> {
                function.invoke()
            }
            6 -> {
                function.invoke()
            }
            7 -> {
                val scope = argument as LazyListScope
                scope.item(null, null, BellKt.`_lambda$_493902941`)
                val lambda = `ScreensKt$$ExternalSyntheticLambda2`(1, function)
                scope.item(null, null, ComposableLambdaImpl(-1353066086, lambda, true))
            }
            8 -> {
                function.invoke()
            }
            9 -> {
                val scope = argument as GraphicsLayerScope
                // For example, if ramp returns 0.5, remaining is 0.5 and its cube is 0.125, so
                // lerpF gets 0.875 between 1.07 and 1.0. Both axes share the result.
                val remaining = 1.0f - MotionKt.ramp((function.invoke() as Number).toFloat(), 0.0f, 0.8f)
                val scale = MotionKt.lerpF(1.07f, 1.0f, 1.0f - remaining * remaining * remaining)
                scope.scaleX = scale
                scope.scaleY = scale
            }
            10 -> {
                val scope = argument as GraphicsLayerScope
                scope.alpha = (function.invoke() as Number).toFloat()
            }
            11 -> {
                val scope = argument as GraphicsLayerScope
                scope.alpha = (function.invoke() as Number).toFloat()
            }
            else -> {
                val scope = argument as GraphicsLayerScope
                scope.alpha = (function.invoke() as Number).toFloat()
            }
        }
    }
}
