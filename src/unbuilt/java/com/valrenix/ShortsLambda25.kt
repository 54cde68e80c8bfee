/*
 * Runs one of six lambda bodies chosen by classId, each using the stored target and the float
 * value: an IntOffset for a tap thumb, a vertical drag fed to FullscreenSliders, a horizontally
 * shifted redraw of a layout node's content, a placement at a horizontal offset, and two
 * graphics-layer transforms. One layer transform scales up slightly as an Animatable grows, and
 * the other scales, fades and clips a layer anchored to a Rect.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.exp
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

// One class holds several lambda bodies; classId selects which one runs.
class ShortsLambda25 private constructor(
    private val classId: Int, private val target: Any, private val value: Float
) : Function1<Any?, Any> {

    /**
     * Fixes classId 5, storing the Rect as target and the animation fraction as value.
     */
    constructor(value: Float, rect: Rect) : this(5, rect, value)

    constructor(target: Any, value: Float, classId: Int) : this(classId, target, value)

    override fun invoke(p1: Any?): Any {
        return when (classId) {
            // If the tap is at (200, 300), with ThumbAboveFinger at 60 px, ThumbTopMargin at 16 px
            // and value at 40 px: yPx is 240, topPx is max(240, 56) = 240, and the offset is (160,
            // 200).
            0 -> with(p1 as Density) {
                val thumb = target as TapThumb
                val yPx = thumb.at.y - ThumbAboveFinger.toPx()
                val sizePx = Dp(value).toPx()
                val topPx = maxOf(yPx, ThumbTopMargin.toPx() + sizePx)
                IntOffset(
                    (thumb.at.x - Dp(value).toPx()).roundToInt(),
                    (topPx - Dp(value).toPx()).roundToInt()
                )
            }
            1 -> {
                // An upward drag has a negative y change and becomes a positive move: a change of
                // -30 px with value 300 moves by 0.1.
                val change = p1 as PointerInputChange
                (target as FullscreenSliders).move(-change.positionChange().y / value)
                // Consuming the change keeps other pointer handlers from acting on the same drag.
                change.consume()
                Unit
            }
            2 -> {
                val scope = p1 as DrawScope
                // Draws the node's content into the outer scope's canvas, shifted left by value
                // pixels.
                val layoutScope = target as LayoutNodeDrawScope
                val drawContext = layoutScope.canvasDrawScope.drawContext
                val canvas = drawContext.canvas
                val canvas2 = scope.drawContext.canvas
                // Swaps the canvas only for this draw, and the finally block undoes the
                // translation and puts the original canvas back even if drawContent throws.
                drawContext.canvas = canvas2
                canvas2.save()
                canvas2.translate(-value, 0.0f)
                try {
                    layoutScope.drawContent()
                } finally {
                    canvas2.restore()
                    drawContext.canvas = canvas
                }
                Unit
            }
            3 -> {
                with(p1 as Placeable.PlacementScope) {
                    (target as Placeable).place(IntOffset(value.roundToInt(), 0))
                }
                Unit
            }
            4 -> {
                val scope = p1 as GraphicsLayerScope
                val fromVal = ((target as Animatable<*, *>).value as Number).toFloat()
                // Scale starts at 1 when the animatable is 0 and rises toward 1.06: at fromVal
                // equal to 1.5 times value it is about 1.038.
                val scale = (1f - exp(-fromVal / (value * 1.5f))) * 0.06f + 1f
                scope.scaleX = scale
                scope.scaleY = scale
                // Anchors at the top centre, so the layer grows downward and outward.
                scope.transformOrigin = TransformOrigin(0.5f, 0.0f)
                Unit
            }
            else -> {
                val scope = p1 as GraphicsLayerScope
                // Treats value as a 0 to 1 fraction: value 0.2 gives a scale of 0.52 and an alpha
                // of 0.6, and alpha reaches 1 once value reaches one third.
                val scale = 0.6f * value + 0.4f
                scope.scaleX = scale
                scope.scaleY = scale
                scope.alpha = (value * 3f).coerceIn(0.0f, 1.0f)
                val rect = target as Rect
                // The pivot x sits half the rect's width in from the right edge, so a 100-wide
                // rect on a 400-wide layer gives 0.875, and the pivot y sits 10 dp above the top.
                scope.transformOrigin = TransformOrigin(
                    1.0f - (rect.right - rect.left) / 2.0f / scope.size.width,
                    -(scope.density * 10) / scope.size.height
                )
                scope.shape = RoundedCornerShape(22.dp)
                scope.clip = true
                Unit
            }
        }
    }
}
