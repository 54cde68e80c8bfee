package com.valrenix.backdrop.backdrops

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

import com.valrenix.backdrop.Backdrop

/**
 * Concrete implementation of [Backdrop] that wraps a single [GraphicsLayer].
 *
 * This class draws the layer into other composables. The drawing is performed
 * after applying an offset based on the layout positions of the layer source
 * and the drawing target.
 *
 * @property graphicsLayer The [GraphicsLayer] that is drawn as the backdrop.
 * @property onDraw Drawing lambda kept with this backdrop.
 */
class LayerBackdrop(
    val graphicsLayer: GraphicsLayer,
    val onDraw: ContentDrawScope.() -> Unit,
) : Backdrop {

    /**
     * Indicates that this backdrop depends on layout coordinates.
     */
    override val isCoordinatesDependent: Boolean
        get() = true

    /** Layout coordinates of the layer source composable. */
    var layerCoordinates: LayoutCoordinates? by mutableStateOf(null)
        // Renamed so the private setter does not clash with setLayerCoordinates below.
        @JvmName("assignLayerCoordinates") private set

    /**
     * Draws the backdrop content into this [DrawScope]. The source
     * coordinates define the content's location, the current coordinates define
     * where the content is drawn.
     *
     * @param density The density of the drawing target.
     * @param coordinates The [LayoutCoordinates] of the drawing target, used to
     *   calculate the correct offset. If `null`, drawing is skipped.
     */
    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
    ) {
        // Without target coordinates the offset can't be worked out, so nothing is drawn.
        val sourceCoords = coordinates ?: return
        // Reading this state during draw means a later setLayerCoordinates re-runs the draw. Until
        // the source reports its coordinates, nothing is drawn.
        val layerCoords = layerCoordinates ?: return
        val positionInRoot =
            try {
                // This is where the target's origin falls in the source's space. For example, a
                // target sitting 40 right of and 100 below the source gives (40, 100).
                layerCoords.localPositionOf(sourceCoords, Offset.Zero)
            } catch (e: Exception) {
                // Falls back to window coordinates when the relative position can't be computed.
                sourceCoords.localToWindow(Offset.Zero) - layerCoords.localToWindow(Offset.Zero)
            }

        withTransform({
            // Shifts the layer by the negative offset so the source pixels under the target line
            // up with the target's origin. For example, (40, 100) draws the layer at (-40, -100).
            translate(-positionInRoot.x, -positionInRoot.y)
        }) {
            drawLayer(graphicsLayer)
        }
    }

    /**
     * Updates the layout coordinates of the layer source, used for calculating
     * drawing offsets.
     */
    fun setLayerCoordinates(coordinates: LayoutCoordinates?) {
        // Setting null makes every later draw skip until a source reports again.
        layerCoordinates = coordinates
    }
}
