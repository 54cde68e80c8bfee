/*
 * Placement callback that centres a measured placeable on an offset read when placement runs.
 */
package com.valrenix.floatingtabbar

import androidx.compose.ui.geometry.Offset
import kotlin.math.roundToInt

// Places the child so that it is centred on the supplied offset.
class PillPlacement(
    private val offset: () -> Offset,
    private val placeable: androidx.compose.ui.layout.Placeable,
    private val width: Int,
    private val height: Int,
) : (androidx.compose.ui.layout.Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.layout.Placeable.PlacementScope) {
        val o = offset()
        with(scope) {
            // For example, offset (100, 40) with size 60 by 24 places the top-left corner at (70,
            // 28).
            placeable.place(
                x = (o.x - width / 2f).roundToInt(),
                y = (o.y - height / 2f).roundToInt(),
            )
        }
    }
}
