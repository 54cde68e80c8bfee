/*
 * Turns pointer gestures on a seek track into seek positions. Each gesture starts at a down.
 * Movement below a reduced touch slop still counts as a tap, and moving past it starts a drag that
 * writes a fraction into dragFraction and sends previews. Lifting the finger commits through
 * onSeek, then clears dragFraction.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Dp

private class ScrubberPointerHandler(
    private val enabled: Boolean,
    private val durationMs: Long,
    private val edgeToEdge: Boolean,
    private val trackHeight: Dp,
    private val duration: Long,
    private val onSeek: (Long) -> Unit,
    private val tapToSeek: Boolean,
    private val onDraggingChanged: (Boolean) -> Unit,
    private val onPreview: (Long) -> Unit,
    // When true, a drag moves the fraction by the pointer's x movement over the track width
    // instead of following the pointer's absolute x position.
    private val relativeDrag: Boolean,
    // Read for the fraction a drag starts from.
    private val currentPositionMs: MutableState<Long>,
    private val dragFraction: MutableState<Float?>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled or the duration is zero or less, the handler returns without waiting for
        // any gesture.
        if (!enabled || durationMs <= 0) return
        // The slop is 35% of the platform value, so with a slop of 8 px a drag starts after 2.8
        // px.
        val touchSlop = viewConfiguration.touchSlop.toFloat() * 0.35f
        // Unless edgeToEdge, the usable track starts and ends half the track height in from each
        // side. Example: width 300 px and track height 12 px give an inset of 6 and a trackWidth
        // of 288.
        val trackInsetPx = if (edgeToEdge) 0f else trackHeight.toPx() / 2f
        awaitEachGesture {
            val down = awaitFirstDown()
            down.consume()
            // Measured per gesture so size changes apply. The floor of 1 keeps the later divisions
            // finite.
            val trackWidth = (size.width.toFloat() - trackInsetPx * 2f).coerceAtLeast(1f)

            var dragging = false
            var trackedPointer = down.id
            var seekFraction = (currentPositionMs.value.toFloat() / duration).coerceIn(0f, 1f)
            // Pointer movement summed until it passes the touch slop.
            var accumulatedDelta = Offset.Zero

            var pointerEvent = awaitPointerEvent(PointerEventPass.Main)
            while (true) {
                // Only the first pointer's changes are followed. If its change is missing, the
                // gesture ends.
                val change = pointerEvent.changes.firstOrNull { it.id == trackedPointer }
                if (change == null) {
                    if (dragging) {
                        onDraggingChanged(false)
                    }
                    break
                }
                if (change.pressed) {
                    val dragAmount = change.positionChange()
                    if (!dragging) {
                        accumulatedDelta += dragAmount
                        if (accumulatedDelta.getDistance() >= touchSlop) {
                            dragging = true
                            onDraggingChanged(true)
                            // A drag starts from the current playback position, not from where the
                            // finger landed.
                            seekFraction =
                                (currentPositionMs.value.toFloat() / duration)
                                    .coerceIn(0f, 1f)
                            dragFraction.value = seekFraction
                            onPreview((durationMs * seekFraction).toLong())
                            change.consume()
                        }
                    } else {
                        // Relative example: fraction 0.4 plus 28.8 px over 288 gives 0.5. Absolute
                        // example: x 150 gives (150 - 6) / 288 = 0.5.
                        seekFraction = if (relativeDrag) {
                            (seekFraction + dragAmount.x / trackWidth).coerceIn(0f, 1f)
                        } else {
                            (((change.position.x - trackInsetPx) / trackWidth).coerceIn(0f, 1f))
                        }
                        dragFraction.value = seekFraction
                        onPreview((durationMs * seekFraction).toLong())
                        change.consume()
                    }
                } else {
                    if (dragging) {
                        onSeek((durationMs * seekFraction).toLong())
                    } else if (tapToSeek) {
                        // A tap left of the inset clamps to 0, so it seeks to 0 ms.
                        val x = (change.position.x - trackInsetPx).coerceIn(0f, trackWidth)
                        onSeek((durationMs * (x / trackWidth)).toLong())
                    }
                    // Cleared after onSeek so the track shows the real position again.
                    dragFraction.value = null
                    if (dragging) {
                        onDraggingChanged(false)
                    }
                    break
                }
                pointerEvent = awaitPointerEvent(PointerEventPass.Main)
            }
        }
    }
}
