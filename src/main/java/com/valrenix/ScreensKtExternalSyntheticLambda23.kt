package com.valrenix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Small float-driven blocks: feed header item, graphics-layer scale and alpha, and a vertical level bar. */
class ScreensKtExternalSyntheticLambda23(
    @JvmField val kind: Int,
    @JvmField val value: Float
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val content = p0 as LazyListScope
                // The stable key "home-head" keeps the header item's identity and scroll anchoring
                // across list updates. The item keeps room for the header (value is its height in
                // dp), which is drawn above the list.
                content.item("home-head") { Spacer(Modifier.height(value.dp)) }
                return Unit
            }
            1 -> {
                val scope = p0 as GraphicsLayerScope
                scope.scaleX = value
                scope.scaleY = value
                // The pivot is the left edge at mid-height. Scaling keeps the left side fixed and
                // shrinks or grows toward the right.
                scope.transformOrigin = TransformOrigin(0.0f, 0.5f)
                return Unit
            }
            2 -> {
                val scope = p0 as GraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            3 -> {
                // Translucent track with a white fill rising from the bottom by the given fraction
                val scope = p0 as DrawScope
                // Half the width makes the ends fully rounded.
                val radius = scope.size.width / 2.0f
                // The same radius is used for x and y.
                val cornerRadius = CornerRadius(radius, radius)
                val white = Color.White
                // The track fills the whole area in white at 28% alpha.
                scope.drawRoundRect(white.copy(alpha = 0.28f), cornerRadius = cornerRadius)
                // value is the filled fraction of the height. With a height of 40 and value 0.25,
                // filled is 10 and top is 30.
                val filled = scope.size.height * value
                val top = scope.size.height - filled
                scope.drawRoundRect(white, Offset(0.0f, top), Size(scope.size.width, filled), cornerRadius)
                return Unit
            }
            // Kinds 2 and 4 onward only set alpha to value.
            4 -> {
                val scope = p0 as GraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            5 -> {
                val scope = p0 as GraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            6 -> {
                val scope = p0 as GraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            7 -> {
                val scope = p0 as GraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            else -> {
                val scope = p0 as GraphicsLayerScope
                scope.alpha = value
                return Unit
            }
        }
    }
}
