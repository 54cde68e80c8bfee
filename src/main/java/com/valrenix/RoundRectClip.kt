/*
 * Builds a Compose clip shape whose rounded rectangle always sits at the given rect, whatever size
 * layout passes in, with one shared radius on all four corners.
 */
package com.valrenix

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** Rounded-rectangle outline at a fixed [rect], independent of the layout size. */
class RoundRectClip(val radius: Float, val rect: Rect) : Shape {
    /**
     * Size, layoutDirection and density are ignored, so the outline neither scales nor mirrors in
     * right-to-left layouts.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // A negative radius is clamped to 0, so radius -4f gives square corners.
        val r = if (radius < 0f) 0f else radius
        val corners = CornerRadius(r)
        return Outline.Rounded(
            RoundRect(
                left = rect.left,
                top = rect.top,
                right = rect.right,
                bottom = rect.bottom,
                topLeftCornerRadius = corners,
                topRightCornerRadius = corners,
                bottomRightCornerRadius = corners,
                bottomLeftCornerRadius = corners
            )
        )
    }
}
