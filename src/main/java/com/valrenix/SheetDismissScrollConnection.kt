package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Hands the downward drag that the content left unconsumed (positive `available.y`) to the sheet, so it can be
 * dragged toward dismissal. On release, the fling velocity goes to the sheet too while it holds the drag.
 */
internal class SheetDismissScrollConnection(
    private val motion: PlayerSheetMotion,
) : NestedScrollConnection {
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Fling-driven scroll is ignored here, so flings reach the sheet only through onPreFling.
        // The negated comparison also rejects a NaN offset.
        if (source != NestedScrollSource.Drag || !(available.y > 0f)) return Offset.Zero
        motion.drag(available.y)
        // Reporting all of it as consumed stops outer parents from scrolling by it too.
        return available
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // Only claim the fling when the sheet actually holds the drag; otherwise leave it to the content.
        if (!motion.holding) return Velocity.Zero
        motion.release(available.y)
        return available
    }
}
