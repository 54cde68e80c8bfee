package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Stops "following" the moment the user drags the transcript, so manual scrolling isn't fought
 * back by the auto-scroller.
 */
internal class FollowScrollConnection(
    private val following: MutableState<Boolean>
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only vertical drags stop following. Flings and programmatic scrolls such as
        // animateScrollToItem leave it on.
        if (source == NestedScrollSource.Drag && available.y != 0f) following.value = false
        // Consumes nothing, so the list still scrolls normally.
        return Offset.Zero
    }
}
