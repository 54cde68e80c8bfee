package com.valrenix

import androidx.compose.runtime.Composable

/**
 * Holds SeekBurstPill's arguments. Content passes all five through unchanged.
 */
class SeekBurstPillComposable(
    private val count: Int,
    private val seconds: Int,
    private val offset: Int,
    private val forward: Boolean,
    private val fromLeft: Boolean,
) {
    @Composable
    fun Content() {
        SeekBurstPill(
            count = count,
            seconds = seconds,
            offset = offset,
            forward = forward,
            fromLeft = fromLeft,
        )
    }
}
