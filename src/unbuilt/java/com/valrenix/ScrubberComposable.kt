package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Holds every argument for Scrubber so the call can be made later through Content. All values are
 * fixed when the object is built, so a new position, buffer or drag state needs a new instance.
 */
class ScrubberComposable(
    private val segments: List<SponsorBlock.Segment>,
    private val positionMs: Long,
    private val bufferedMs: Long,
    private val durationMs: Long,
    private val enabled: Boolean,
    private val onSeek: (Float) -> Unit,
    private val onScrubStart: (Float) -> Unit,
    private val onScrubEnd: (Float) -> Unit,
    private val modifier: Modifier,
    private val showChapters: Boolean,
    private val showThumb: Boolean,
    private val showPreview: Boolean,
    private val dragFraction: Float,
    private val isDragging: Boolean,
    private val trackColor: Color,
    private val bufferedColor: Color,
    private val thumbColor: Color,
    private val trackHeight: Dp,
    private val centerY: Dp,
    private val thumbSize: Dp,
    private val touchSlop: Dp,
) {
    /**
     * Must run in a composition. It passes each stored value to Scrubber unchanged.
     */
    @Composable
    fun Content() {
        Scrubber(
            segments = segments,
            positionMs = positionMs,
            bufferedMs = bufferedMs,
            durationMs = durationMs,
            enabled = enabled,
            onSeek = onSeek,
            onScrubStart = onScrubStart,
            onScrubEnd = onScrubEnd,
            modifier = modifier,
            showChapters = showChapters,
            showThumb = showThumb,
            showPreview = showPreview,
            dragFraction = dragFraction,
            isDragging = isDragging,
            trackColor = trackColor,
            bufferedColor = bufferedColor,
            thumbColor = thumbColor,
            trackHeight = trackHeight,
            centerY = centerY,
            thumbSize = thumbSize,
            touchSlop = touchSlop,
        )
    }
}
