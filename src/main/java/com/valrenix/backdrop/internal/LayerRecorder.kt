package com.valrenix.backdrop.internal

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer

/** Whether [scope] is under one pixel in either dimension, so there is nothing to record. */
fun isBelowOnePixel(scope: ContentDrawScope): Boolean = scope.size.width < 1f || scope.size.height < 1f

/**
 * Records [block] into [layer] at the size of [scope]. While it runs, [scope] itself draws into
 * the layer, so the block can draw the scope's content there.
 */
fun recordLayer(scope: ContentDrawScope, layer: GraphicsLayer, block: (ContentDrawScope) -> Any?) {
    with(scope) { layer.record { block(scope) } }
}
