package com.valrenix

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * Draws, in order, the track, the buffered range, the played range, the segments and the thumb.
 * Each later layer paints over the earlier ones.
 */
internal class ScrubberCanvas(
    private val trackHeight: Dp,
    private val hasCenter: Boolean,
    private val centerY: Dp,
    private val roundEnds: Boolean,
    private val trackColor: Color,
    private val bufferedColor: Color,
    private val bufferedFraction: Float,
    private val progressFraction: Float,
    private val segments: List<SponsorBlock.Segment>,
    private val showThumb: Boolean,
    private val progressColor: State<Color>,
    private val durationMs: Long,
    private val thumbSize: State<Dp>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val trackH = with(scope) { trackHeight.toPx() }
        // Without a center, the track sits halfway down the canvas.
        val midY = if (hasCenter) with(scope) { centerY.toPx() } else scope.size.height / 2f
        // Corner radius is half the track height; with roundEnds the track is
        // inset by that radius on each side.
        val radius = CornerRadius(trackH / 2f)
        val inset = if (roundEnds) trackH / 2f else 0f
        val trackLeft = inset
        // Width 200px, track 4px, roundEnds: inset 2, track runs 2..198, width 196.
        val trackWidth = scope.size.width - trackLeft * 2f
        val topLeft = Offset(trackLeft, midY - trackH / 2f)
        val barSize = Size(trackWidth, trackH)

        // Base track, then the buffered range over it.
        scope.drawRoundRect(
            color = trackColor,
            topLeft = topLeft,
            size = barSize,
            cornerRadius = radius,
        )
        scope.drawRoundRect(
            color = bufferedColor,
            topLeft = topLeft,
            size = Size(trackWidth * bufferedFraction, trackH),
            cornerRadius = radius,
        )

        // Played portion over the same inset range.
        scope.drawRoundRect(
            color = progressColor.value,
            topLeft = topLeft,
            size = Size(trackWidth * progressFraction.coerceAtLeast(0f), trackH),
            cornerRadius = radius,
        )

        // SponsorBlock segments, mapped onto the inset range.
        val durationF = durationMs.toFloat()
        segments.forEach { segment ->
            val startFrac = (segment.startMs / durationF).coerceIn(0f, 1f)
            val endFrac = (segment.endMs / durationF).coerceIn(0f, 1f)
            // 100000ms duration, segment 25000..50000, inset 2, width 196: left 51, right 100.
            val left = trackLeft + startFrac * trackWidth
            val right = trackLeft + endFrac * trackWidth
            // Empty or reversed segments, including ones clamped to the same edge, draw nothing.
            if (right > left) {
                scope.drawRoundRect(
                    color = segment.category.color,
                    topLeft = Offset(left, midY - trackH / 2f),
                    size = Size(right - left, trackH),
                    cornerRadius = radius,
                )
            }
        }

        if (showThumb) {
            val thumbR = with(scope) { thumbSize.value.toPx() }
            // Keeps the whole circle inside the track. coerceIn throws if the track is narrower
            // than the thumb diameter.
            val cx = (trackLeft + trackWidth * progressFraction)
                .coerceIn(trackLeft + thumbR, trackLeft + trackWidth - thumbR)
            scope.drawCircle(color = progressColor.value, radius = thumbR, center = Offset(cx, midY))
        }
    }
}
