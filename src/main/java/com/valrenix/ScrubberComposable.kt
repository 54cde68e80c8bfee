package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Holds every argument for Scrubber so the call can be made later through Content. All values are
 * fixed when the object is built, so a new position, buffer or drag state needs a new instance.
 */
internal class ScrubberComposable(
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
     * Must run in a composition. Scrubber works in milliseconds, so the fraction callbacks get
     * the position over the duration; the track, buffered and thumb colours are its unplayed,
     * buffered and played colours, and the touch slop is its touch height.
     */
    @Composable
    fun Content() {
        val duration = durationMs.coerceAtLeast(1L).toFloat()
        Scrubber(
            chapters = emptyList(),
            positionMs = if (isDragging) (dragFraction * duration).toLong() else positionMs,
            bufferedMs = bufferedMs,
            durationMs = durationMs,
            enabled = enabled,
            onSeek = { onSeek(it / duration) },
            onDragStart = { onScrubStart(it / duration) },
            onDragEnd = { onScrubEnd(it / duration) },
            modifier = modifier,
            active = isDragging,
            seekWhileDragging = showPreview,
            compact = !showThumb,
            chapterGapPx = if (showChapters) 2f else 0f,
            tapToSeek = true,
            unplayedColor = trackColor,
            bufferedColor = bufferedColor,
            playedColor = thumbColor,
            trackHeight = trackHeight,
            touchHeight = touchSlop.coerceAtLeast(centerY * 2),
            knobSize = thumbSize,
            knobDragSize = thumbSize * 1.4f,
        )
    }
}
