/*
 * Holds one page's state and index and acts as one of two callbacks for that page: a factory for
 * its dispose handler, or a layout callback that records into ShortsState.videoRects.
 */
package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

/** Class id 0 builds the page's dispose handler, any other id records the video's bounds in root coordinates. */
class ShortsKtExternalSyntheticLambda1(
    val state: ShortsState,
    val index: Int,
    val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        when (classId) {
            0 -> {
                // The argument is ignored, and the handler receives only state and index.
                return ShortPageDisposeResult(state, index)
            }
            else -> {
                val coordinates = argument as LayoutCoordinates
                // put replaces any earlier rect for this index, so each page keeps only its latest
                // bounds; localToRoot of the zero offset is the node's top-left corner.
                state.videoRects.put(
                    index,
                    Rect(coordinates.localToRoot(Offset.Zero), coordinates.size.toSize())
                )
                return Unit
            }
        }
    }
}
