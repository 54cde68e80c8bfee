/*
 * Draw callback that draws a captured layout node's content, with the mode choosing how: directly,
 * scaled to a quarter, or through Haze's drawContentSafely.
 */
package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.node.LayoutNodeDrawScope
import dev.chrisbanes.haze.drawContentSafely

class IosMenuDrawLambda(
    private val scope: LayoutNodeDrawScope,
    private val mode: Int,
) : (DrawScope) -> Unit {
    /**
     * The layer is neither stored nor used; this constructor only picks mode 3, which falls to the
     * else branch.
     */
    constructor(scope: LayoutNodeDrawScope, layer: GraphicsLayer) : this(scope, 3)

    override fun invoke(drawScope: DrawScope) {
        when (mode) {
            // Modes 0 and 2 ignore the scope passed in and draw through the captured one.
            0 -> scope.drawContent()
            // Record the content at a quarter of its size, anchored at the top-left corner.
            1 -> drawScope.scale(0.25f, 0.25f, Offset.Zero) { scope.drawContent() }
            else -> scope.drawContentSafely()
        }
    }
}
