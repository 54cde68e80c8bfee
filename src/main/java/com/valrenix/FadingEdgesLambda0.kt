package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content, then fades out its start and end edges by erasing them with
 * the gradients. [showStart] picks which of [startProgress]/[endProgress] drives
 * the start-side gradient; each progress is clamped to 0..1 and used as alpha.
 */
class FadingEdgesLambda0(
    private val showStart: Boolean,
    private val startProgress: () -> Number,
    private val endProgress: () -> Number,
    private val startGradient: LinearGradient,
    private val edgeWidth: Float,
    private val endGradient: LinearGradient,
) : Function1<ContentDrawScope, Unit> {
    override fun invoke(
        scope: ContentDrawScope,
    ) {
        // Content must be drawn first, because DstOut erases only pixels already in the layer.
        scope.drawContent()
        // With showStart false the start gradient is driven by endProgress, and q below by
        // startProgress.
        val p = (if (showStart) startProgress() else endProgress()).toFloat().coerceIn(0f, 1f)
        val w = edgeWidth
        val size = scope.size
        // A progress of 0 skips the rect, so that edge stays fully visible.
        if (p > 0f) {
            scope.drawRect(
                brush = startGradient,
                topLeft = Offset.Zero,
                size = Size(w, size.height),
                alpha = p,
                blendMode = BlendMode.DstOut,
            )
        }
        val q = (if (showStart) endProgress() else startProgress()).toFloat().coerceIn(0f, 1f)
        if (q > 0f) {
            // The rect covers the last w pixels: width 300 and w 36 give x 264..300.
            scope.drawRect(
                brush = endGradient,
                topLeft = Offset(size.width - w, 0f),
                size = Size(w, size.height),
                alpha = q,
                blendMode = BlendMode.DstOut,
            )
        }
    }
}
