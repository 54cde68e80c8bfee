/*
 * Keeps bookkeeping for capturing held items and turns a graphics layer into an item's image. Only
 * requests is snapshot state; the other fields are plain vars whose changes trigger no
 * recomposition.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates

internal class HoldCapture {
    var requests by mutableIntStateOf(0)
    var handled = 0
    var pending: HeldItem? = null
    var coordinates: LayoutCoordinates? = null
    var trimLeft = 0f
    var trimRight = 0f

    suspend fun captureImage(
        item: HeldItem,
        layer: GraphicsLayer,
        graphicsContext: GraphicsContext,
    ) {
        try {
            item.image = layer.toImageBitmap()
        } finally {
            // Runs even when the conversion throws, so the layer is released either way.
            graphicsContext.releaseGraphicsLayer(layer)
        }
    }
}
