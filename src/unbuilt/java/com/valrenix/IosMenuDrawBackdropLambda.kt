/*
 * Draw callback that fills the scope with a fixed color, with the mode choosing how. Mode 0 fills
 * at the default size. Mode 1 passes the scope's size explicitly. Any other mode fills and then
 * draws the node's own content on top.
 */
package com.valrenix

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope

class IosMenuDrawBackdropLambda(
    private val color: Color,
    private val mode: Int,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        when (mode) {
            0 -> drawScope.drawRect(color = color)
            1 -> drawScope.drawRect(color = color, size = drawScope.size)
            else -> {
                // This cast fails with ClassCastException unless the scope really is a
                // LayoutNodeDrawScope, which drawContent needs.
                val scope = drawScope as LayoutNodeDrawScope

                scope.drawRect(color = color)

                // Draw the node's content over the fill
                scope.drawContent()
            }
        }
    }
}
