package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale

/**
 * Draws the content, then fades out its end edge within the vertical
 * [startProgress]..[endProgress] band, clamped to the drawing height.
 */
class FadingEdgesLambda3(
    private val startProgress: () -> Number,
    private val endProgress: () -> Number,
    private val gradient: LinearGradient,
    private val edgeWidth: Float,
    // Whether the faded line runs right to left, so its end is the left edge.
    private val rtl: () -> Boolean = { false },
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(
        scope: ContentDrawScope,
    ) {
        scope.drawContent()
        val top = startProgress().toFloat()
        val size = scope.size
        val clampedTop = top.coerceIn(0f, size.height)
        // The bottom is clamped to at least clampedTop, so an end above the top gives height 0.
        // With height 100, top 40 and end 130, the band is 40..100 and height is 60.
        val height = endProgress().toFloat().coerceIn(clampedTop, size.height) - clampedTop
        if (height <= 0f) return
        // FullFade yields 1, so the band is erased at full gradient strength.
        val alpha = FullFade().coerceIn(0f, 1f)
        if (alpha <= 0f) return
        scope.scale(scaleX = if (rtl()) -1f else 1f, scaleY = 1f) {
            drawRect(
                brush = gradient,
                topLeft = Offset(size.width - edgeWidth, clampedTop),
                size = Size(edgeWidth, height),
                alpha = alpha,
                blendMode = BlendMode.DstOut,
            )
        }
    }
}
