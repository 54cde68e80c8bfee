/*
 * Places the three overlay children at the positions computed in measurement. The item and menu
 * each get a graphics layer that reads the shared progress, so animation frames update layers
 * rather than redo measurement.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.layout.Placeable

class HeldMenuPlacement(private val scrimPlaceable: Placeable, private val itemPlaceable: Placeable, private val itemX: Int, private val itemY: Int, private val menuPlaceable: Placeable, private val menuX: Int, private val menuY: Int, private val progress: Animatable<Float, AnimationVector1D>, private val reduced: Boolean, private val itemScale: Float, private val offsetX: Float, private val offsetY: Float, private val alignEnd: Boolean, private val placeBelow: Boolean) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Placed first, so it is drawn beneath the item and menu.
            scrimPlaceable.place(0, 0, 0f)
            itemPlaceable.placeWithLayer(itemX, itemY, layerBlock = HeldItemLayer(progress, reduced, itemScale, offsetX, offsetY))
            menuPlaceable.placeWithLayer(menuX, menuY, layerBlock = HeldMenuLayer(progress, reduced, alignEnd, placeBelow, offsetX, offsetY))
        }
    }
}
