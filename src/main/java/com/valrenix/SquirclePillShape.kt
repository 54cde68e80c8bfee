package com.valrenix

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * A pill whose rounded ends are traced as superellipse quarters |x|^exponent + |y|^exponent = r^exponent
 * instead of circular arcs, with r being half the shorter side. An exponent of 2 gives plain circular ends.
 */
class SquirclePillShape(val exponent: Float = 2.1f) : CornerBasedShape(CornerSize(50), CornerSize(50), CornerSize(50), CornerSize(50)) {
    override fun createOutline(size: Size, topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float, layoutDirection: LayoutDirection): Outline {
        val w = size.width
        val h = size.height
        val r = size.minDimension / 2f
        // Zero-size layouts get an empty rectangle instead of a degenerate path.
        if (r <= 0f) return Outline.Rectangle(Rect(0f, 0f, w, h))
        val path = Path()

        path.moveTo(r, 0f)
        path.lineTo(w - r, 0f)
        quarter(path, w - r, r, dx = 1f, dy = -1f, r = r, reverse = false)
        path.lineTo(w, h - r)
        quarter(path, w - r, h - r, dx = 1f, dy = 1f, r = r, reverse = true)
        path.lineTo(r, h)
        quarter(path, r, h - r, dx = -1f, dy = 1f, r = r, reverse = false)
        path.lineTo(0f, r)
        quarter(path, r, r, dx = -1f, dy = -1f, r = r, reverse = true)
        path.close()
        return Outline.Generic(path)
    }

    // Adds one superellipse quarter of radius r around (cx, cy), mirrored by dx/dy; reverse walks it from the other end.
    fun quarter(path: Path, cx: Float, cy: Float, dx: Float, dy: Float, r: Float, reverse: Boolean) {
        val exp = exponent
        val steps = 32
        // Starting at i = 1 skips the point the pen already sits on.
        for (i in 1..steps) {
            // Reverse counts t upward, so each quarter continues from the end of the preceding
            // line.
            val t = if (reverse) i else (steps - i)
            val theta = (PI / 2) * t / steps
            // The clamp keeps tiny negative cosines near π/2 from making pow return NaN. With
            // exponent 2.1 at 45°: 0.7071^(2/2.1) ≈ 0.719, just outside the circle's 0.707.
            val sx = cos(theta).toFloat().coerceAtLeast(0f).pow(2f / exp)
            val sy = sin(theta).toFloat().coerceAtLeast(0f).pow(2f / exp)
            path.lineTo(cx + dx * r * sx, cy + dy * r * sy)
        }
    }

    /**
     * The corner sizes passed in are ignored, so corners always stay at 50%.
     */
    override fun copy(topStart: CornerSize, topEnd: CornerSize, bottomEnd: CornerSize, bottomStart: CornerSize): CornerBasedShape = SquirclePillShape(exponent)

    /**
     * Equality depends only on the exponent, so equal shapes compare unchanged.
     */
    override fun equals(other: Any?): Boolean = other is SquirclePillShape && other.exponent == exponent

    override fun hashCode(): Int = exponent.hashCode()

    override fun toString(): String = "SquirclePillShape(exponent = $exponent)"
}
