/*
 * Places one measured child centred in an outer box, offsetting it by half the leftover space on
 * each axis.
 */
package com.valrenix

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

private class PlaceCenteredLayout(
    private val placeable: Placeable,
    private val outerWidth: Float,
    private val innerWidth: Int,
    private val outerHeight: Float,
    private val innerHeight: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // Outer 101 and inner 50 give 25.5, which rounds to 26; a child larger than the box
            // gets a negative offset.
            placeable.place(
                x = ((outerWidth - innerWidth) / 2f).roundToInt(),
                y = ((outerHeight - innerHeight) / 2f).roundToInt(),
            )
        }
    }
}
