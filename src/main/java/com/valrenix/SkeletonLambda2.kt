package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// The shimmer draw block of the skeleton modifier (ShortsScopeContent) calls it by this name.
internal typealias SkeletonShimmer = SkeletonLambda2

internal class SkeletonLambda2(
    private val progress: Float,
    private val baseColor: Color,
    private val highlightColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRect(baseColor)
        // A negative progress draws only the base color, with no shimmer band.
        if (!(progress < 0f)) {
            // Diagonal shimmer band, as wide as the bone is tall, swept across by progress
            var bandWidth = scope.size.height
            // The band is clamped to at least 1 pixel so a zero-height bone still gets a
            // non-degenerate gradient.
            if (bandWidth < 1f) {
                bandWidth = 1f
            }
            // At progress 0 the band sits just off the left edge, and at 1 it starts at the right
            // edge. For a 300×20 bone at 0.5, startX is 160 − 20 = 140.
            val startX = (scope.size.width + bandWidth) * progress - bandWidth
            val colorStops = arrayOf(
                Pair(0f, Color.Transparent),
                Pair(0.5f, highlightColor),
                Pair(1f, Color.Transparent)
            )
            // The end point lies bandWidth right and bandWidth down from the start, so the stripe
            // runs at 45 degrees.
            scope.drawRect(
                Brush.linearGradient(
                    *colorStops,
                    start = Offset(startX, 0f),
                    end = Offset(startX + bandWidth, bandWidth)
                )
            )
        }
    }
}
