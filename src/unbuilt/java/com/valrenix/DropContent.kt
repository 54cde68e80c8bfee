/*
 * Renders one settings dropdown chosen by kind, passing the same state, bounds, size and click
 * handler, with checked used as the dropdown's visibility.
 */
package com.valrenix

import androidx.compose.ui.geometry.Rect

private class DropContent(
    private val kind: Int,
    private val state: PlayerState,
    private val checked: Boolean,
    private val bounds: Rect,
    private val size: Float,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 1 give captions, 2 to 4 give quality, and any other value, negatives
            // included, gives speed.
            0, 1 -> CaptionsDrop(
            state = state,
            visible = checked,
            bounds = bounds,
            size = size,
            onClick = onClick,
        )
            2, 3, 4 -> QualityDrop(
            state = state,
            visible = checked,
            bounds = bounds,
            size = size,
            onClick = onClick,
        )
            else -> SpeedDrop(
            state = state,
            visible = checked,
            bounds = bounds,
            size = size,
            onClick = onClick,
        )
        }
    }
}
