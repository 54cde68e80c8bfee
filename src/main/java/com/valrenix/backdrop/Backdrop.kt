/*
 * Draws what lies behind an element; DrawBackdropNode records it into a layer padded for the
 * effects.
 */
package com.valrenix.backdrop

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

interface Backdrop {
    fun DrawScope.drawBackdrop(density: Density, coordinates: LayoutCoordinates?)

    /**
     * When true, DrawBackdropNode redraws whenever the element is positioned again.
     */
    val isCoordinatesDependent: Boolean
}
