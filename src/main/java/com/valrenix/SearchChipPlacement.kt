/*
 * Places the measured bar children for a given fold fraction. The back button, search field and
 * actions are centred in the top rowHeight pixels at zIndex 1, above the chip row at zIndex 0,
 * which slides right and rises into the bar as the fraction goes from 0 to 1.
 */
package com.valrenix

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.lerp

class SearchChipPlacement(
    private val searchStart: Int,
    private val foldWidth: Int,
    private val accessoryGap: Int,
    private val foldFraction: Float,
    private val rowHeight: Int,
    private val verticalGap: Int,
    private val chipsRow: Placeable,
    private val backButton: Placeable,
    private val gutter: Int,
    private val searchField: Placeable,
    private val trailingEdge: Int,
    private val trailingAction: Placeable,
    private val optionalAction: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Implementing the function type lets the measure policy call this directly inside its layout
     * block.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // The chip row rides the fold: at rest it sits below the bar; folded it moves
            // into the bar right after the search field.
            val rowX = lerp(0, foldWidth + searchStart + accessoryGap, foldFraction)
            val chipsRestY = rowHeight + verticalGap
            val chipsSlotY = (rowHeight - chipsRow.height) / 2
            chipsRow.place(rowX, lerp(chipsRestY, chipsSlotY, foldFraction), zIndex = 0f)
            backButton.place(gutter, (rowHeight - backButton.height) / 2, zIndex = 1f)
            searchField.place(searchStart, (rowHeight - searchField.height) / 2, zIndex = 1f)
            trailingAction.place(
                trailingEdge - trailingAction.width,
                (rowHeight - trailingAction.height) / 2,
                zIndex = 1f,
            )
            if (optionalAction.width > 0) {
                // Sits left of the trailing action with one accessoryGap between them, matching
                // the width reserved while measuring.
                optionalAction.place(
                    trailingEdge - trailingAction.width - accessoryGap - optionalAction.width,
                    (rowHeight - optionalAction.height) / 2,
                    zIndex = 1f,
                )
            }
        }
    }
}
