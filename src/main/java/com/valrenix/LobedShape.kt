/*
 * Builds a Compose outline by sampling a polar curve around the box centre and joining the points
 * into one closed path.
 */
package com.valrenix

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.cos
import kotlin.math.sin

/**
 * A star/flower blob: [lobes] bulges around the perimeter; [depth] sets how far
 * the bulges reach in from the ellipse.
 */
class LobedShape(val lobes: Int, val depth: Float) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val path = Path()
        val steps = 120
        val cx = size.width / 2f
        val cy = size.height / 2f
        for (i in 0..steps) {
            val t = i.toFloat() / steps * 2f * Math.PI.toFloat()
            // The radius factor swings from 1 at each lobe peak to 1 - 2*depth between peaks, so
            // depth 0.1 gives 1.0 and 0.8.
            val r = 1f - depth + depth * cos(lobes * t)
            // Separate half-width and half-height scaling stretch the curve to fill the box.
            val x = cx + cx * r * cos(t)
            val y = cy + cy * r * sin(t)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return Outline.Generic(path)
    }
}
