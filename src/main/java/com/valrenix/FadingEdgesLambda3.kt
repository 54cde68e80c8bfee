package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content, then fades out its end edge within the vertical
 * [startProgress]..[endProgress] band, clamped to the drawing height.
 */
class FadingEdgesLambda3(
    private val startProgress: () -> Number,
    private val endProgress: () -> Number,
    private val gradient: LinearGradient,
    private val edgeWidth: Float,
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
        scope.drawRect(
            brush = gradient,
            topLeft = Offset(size.width - edgeWidth, clampedTop),
            size = Size(edgeWidth, height),
            alpha = alpha,
            blendMode = BlendMode.DstOut,
        )
    }
}
