package com.valrenix

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** Kind 0 keeps the part right of [fraction] of the width; any other kind keeps the part left of it. */
class RightClear(val kind: Int, val fraction: Float) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = when (kind) {
        0 -> {
            // Example: fraction 0.25 on width 200 starts at 50. Clamping makes out-of-range values
            // keep everything or nothing. Layout direction is not consulted.
            val start = size.width * fraction.coerceIn(0f, 1f)
            Outline.Rectangle(Rect(start, 0f, size.width, size.height))
        }
        else -> {
            val end = size.width * fraction.coerceIn(0f, 1f)
            Outline.Rectangle(Rect(0f, 0f, end, size.height))
        }
    }
}
