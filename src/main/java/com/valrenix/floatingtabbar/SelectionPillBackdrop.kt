package com.valrenix.floatingtabbar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import com.valrenix.backdrop.Backdrop
import com.valrenix.backdrop.backdrops.LayerBackdrop

/**
 * The selection pill's backdrop: draws the [page] and [bar] layers, then the live [fill] tint
 * when it is not fully transparent, and finally the [tabs] layer on top.
 */
class SelectionPillBackdrop(
    val page: LayerBackdrop,
    val bar: LayerBackdrop,
    val tabs: LayerBackdrop,
    val fill: () -> Color,
) : Backdrop {
    /**
     * Order sets stacking: page, then bar, then tint, with tabs drawn last so they stay above the
     * tint.
     */
    override fun DrawScope.drawBackdrop(density: Density, coordinates: LayoutCoordinates?) {
        with(page) { drawBackdrop(density, coordinates) }
        with(bar) { drawBackdrop(density, coordinates) }
        val tint = fill()
        if (tint.alpha > 0f) {
            // A rect three times the layer size, offset by one size, so the tint covers the layer with margin.
            val w = size.width
            val h = size.height
            // For a 40x20 layer this draws from (-40,-20) at size 120x60.
            drawRect(tint, topLeft = Offset(-w, -h), size = Size(w * 3, h * 3))
        }
        with(tabs) { drawBackdrop(density, coordinates) }
    }

    /**
     * True because every layer is drawn with the given coordinates, so the output changes when the
     * pill moves.
     */
    override val isCoordinatesDependent: Boolean get() = true
}
