package com.valrenix

import androidx.compose.ui.layout.LayoutCoordinates

/** Stores the captured layout coordinates in the slot chosen by _kind_. */
class CoordinatesCapture(private val slots: Array<LayoutCoordinates?>, private val kind: Int) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Slot index differs from kind: 0 goes to 0, 1 to 2, 2 to 3, any other kind to 1.
        when (kind) {
            0 -> slots[0] = coordinates
            1 -> slots[2] = coordinates
            2 -> slots[3] = coordinates
            else -> slots[1] = coordinates
        }
    }
}
