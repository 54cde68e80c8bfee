package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Consumes all leftover scroll and fling, so none of it reaches the parent.
 */
object SwallowMenuScroll : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        // Returning all of available marks it consumed, so ancestors see no leftover scroll.
        return available
    }
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Flings work the same way: the whole remaining velocity counts as used.
        return available
    }
}
