package com.valrenix.backdrop.backdrops

import androidx.compose.ui.graphics.GraphicsContext
import androidx.compose.ui.graphics.layer.GraphicsLayer

/**
 * Converts [graphicsLayer] to an image, applies it to [backdrop] if [request]
 * and [generation] are still current, and releases the layer.
 */
internal suspend fun captureSnapshotBackdropLayer(
    graphicsLayer: GraphicsLayer,
    backdrop: SnapshotBackdrop,
    request: Int,
    generation: Int,
    graphicsContext: GraphicsContext,
) {
    try {
        val capturedImage = graphicsLayer.toImageBitmap()
        // A newer request or source generation may have started while this suspended, so a stale
        // image is dropped.
        if (backdrop.handled == request && backdrop.generation == generation) {
            backdrop.image = capturedImage
        }
    } finally {
        // The layer is released even if the conversion throws or the coroutine is cancelled.
        graphicsContext.releaseGraphicsLayer(graphicsLayer)
    }
}
