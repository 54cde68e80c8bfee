package com.valrenix

import androidx.compose.runtime.MutableLongState

internal class SeekToSegmentEnd(
    private val playerState: PlayerState,
    private val segment: SponsorBlock.Segment,
    private val touchedAt: MutableLongState,
) : () -> Unit {
    /**
     * Passes touchedAt to touched, then seeks past the segment.
     */
    override fun invoke() {
        touched(touchedAt)
        playerState.seekTo(segment.endMs)
    }
}
