/*
 * Scrub-bar callback taking a position in ms: kind 0 updates the preview position during a drag,
 * and any other kind ends the drag at that position.
 */
package com.valrenix

import androidx.compose.runtime.MutableLongState

internal class ScrubCallback(
    private val kind: Int,
    private val state: PlayerState,
    private val touched: MutableLongState,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        when (kind) {
            0 -> {
                state.scrubPreviewMs = value
                touched.videoContentTouched()
            }
            else -> {
                state.endScrubDragging(value)
                touched.videoContentTouched()
            }
        }
    }
}
