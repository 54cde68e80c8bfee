/*
 * Places the first placeable at the origin, then main and second at (x, y) through one shared
 * layer block, so both fade and scale together.
 */
package com.valrenix

import androidx.compose.ui.layout.Placeable

class MenuPlacementBlock(
    val first: Placeable, val main: Placeable, val x: Int, val y: Int,
    val layerBlock: MenuGraphicsLayerBlock, val second: Placeable,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            first.place(0, 0)
            main.placeWithLayer(x, y, layerBlock = layerBlock)
            // Placed after main, so second draws above it.
            second.placeWithLayer(x, y, layerBlock = { layerBlock(this) })
        }
    }
}
