package com.valrenix

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * A chip's tap while drop-downs are [shown]: opens the [kind] drop-down under the chip whose
 * coordinates sit at [index] (slot 0 holds the overlay it opens in, see [CoordinatesCapture]), or
 * closes it when it is already open. Returns false when the drop-down does not take the tap, so
 * the caller opens the sheet instead.
 */
@Suppress("UNCHECKED_CAST")
internal fun Array<LayoutCoordinates>.toggleDrop(
    shown: Boolean,
    dropState: MutableState<*>,
    panelSize: MutableFloatState,
    anchor: MutableState<*>,
    kind: DropKind,
    index: Int,
): Boolean {
    if (!shown) return false
    val open = dropState as MutableState<DropKind?>
    if (open.value == kind) {
        open.value = null
        return true
    }
    // Slots are filled on placement, so one may still be empty.
    val overlay: LayoutCoordinates? = getOrNull(0)
    val chip: LayoutCoordinates? = getOrNull(index)
    if (overlay == null || chip == null || !overlay.isAttached || !chip.isAttached) return false
    (anchor as MutableState<Rect>).value = overlay.localBoundingBoxOf(chip)
    panelSize.floatValue = overlay.size.height.toFloat()
    open.value = kind
    return true
}
