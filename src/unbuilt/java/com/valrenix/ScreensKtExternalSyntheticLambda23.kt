package com.valrenix

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Small float-driven blocks: feed header item, graphics-layer scale and alpha, and a vertical level bar. */
class ScreensKtExternalSyntheticLambda23(
    @JvmField val kind: Int,
    @JvmField val value: Float
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                val content = p0 as LazyListIntervalContent
                val header = `ChannelKt$$ExternalSyntheticLambda42`(2, value)
                // The stable key "home-head" keeps the header item's identity and scroll anchoring
                // across list updates.
                LazyListIntervalContent.`item$default`(content, "home-head",
                        ComposableLambdaImpl(-1984421661, header, true), 2)
                return Unit
            }
            1 -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.scaleX = value
                scope.scaleY = value
                // The pivot is the left edge at mid-height. Scaling keeps the left side fixed and
                // shrinks or grows toward the right.
                scope.setTransformOrigin___ExYCQ(ColorKt.TransformOrigin(0.0f, 0.5f))
                return Unit
            }
            2 -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            3 -> {
                // Translucent track with a white fill rising from the bottom by the given fraction
                val scope = p0 as DrawScope
                // The width sits in the high 32 bits of the packed size. Half the width makes the
                // ends fully rounded.
                val radius = Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()) / 2.0f
                // The same radius is packed for x and y.
                val cornerRadius = (radius.toRawBits().toLong() shl 32) or
                        (radius.toRawBits().toLong() and 0xffffffffL)
                val white = Color.White
                // The track fills the whole area in white at 28% alpha.
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, Color.`copy_wmQWz5c$default`(0.28f, white), 0L, 0L,
                        cornerRadius, 246)
                // value is the filled fraction of the height. With a height of 40 and value 0.25,
                // filled is 10 and top is 30.
                val filled = Float.fromBits((scope.getSize_NH_jbRc() and 0xffffffffL).toInt()) * value
                val top = Float.fromBits((scope.getSize_NH_jbRc() and 0xffffffffL).toInt()) - filled
                DrawScope.`drawRoundRect_u_Aw5IA$default`(scope, white,
                        (0.0f.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL),
                        (Float.fromBits((scope.getSize_NH_jbRc() shr 32).toInt()).toRawBits().toLong() shl 32) or
                                (filled.toRawBits().toLong() and 0xffffffffL),
                        cornerRadius, 240)
                return Unit
            }
            // Kinds 2 and 4 onward only set alpha to value.
            4 -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            5 -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            6 -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            7 -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.alpha = value
                return Unit
            }
            else -> {
                val scope = p0 as ReusableGraphicsLayerScope
                scope.alpha = value
                return Unit
            }
        }
    }
}
