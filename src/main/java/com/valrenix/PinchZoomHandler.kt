/*
 * Turns a two-finger pinch into a zoom between the unzoomed video (scale 1) and the scale returned
 * by fillScale. It reads events on the Initial pass. The shared zoom animatable holds a 0–1
 * fraction of that range and is snapped on each move. The pinching, controlsVisible and
 * burstActive flags change once the pinch starts. When fewer than two fingers remain, the total
 * scale picks a fill request stored in state.zoomFor, and the fraction's velocity goes to
 * zoomFling[0]. Touches are then swallowed until every finger lifts.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.exp

internal class PinchZoomHandler(
    private val state: PlayerState,
    private val zoom: Animatable<Float, AnimationVector1D>,
    private val zoomScope: CoroutineScope,
    private val view: View,
    private val zoomFling: FloatArray,
    private val currentInteractive: MutableState<Boolean>,
    private val pinching: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val burstActive: MutableState<Boolean>,
) : PointerInputEventHandler {
    @Suppress("NestedBlockDepth")
    override suspend fun PointerInputScope.invoke() = awaitEachGesture {
        val pass = PointerEventPass.Initial
        awaitFirstDown(requireUnconsumed = false, pass = pass)
        var event = awaitPointerEvent(pass)
        // Waits for a second finger; if all fingers lift first, the gesture ends without zooming.
        while (true) {
            if (event.changes.count { it.pressed } >= 2) break
            if (event.changes.none { it.pressed }) return@awaitEachGesture
            event = awaitPointerEvent(pass)
        }

        if (state.holdSpeedActive || state.error != null) return@awaitEachGesture
        if (!currentInteractive.value) return@awaitEachGesture
        val fit = fillScale(size.width.toFloat(), size.height.toFloat(), state.videoAspect)
        // Converts the stored fraction back to a real scale, e.g. fraction 0.5 with fit 1.5 gives
        // 1.25.
        val startZoom = 1f + zoom.value * (fit - 1f)
        val velocity = VelocityTracker1D(isDataDifferential = false)
        var started = false
        var scale = 1f

        try {
            do {
                val changes = event.changes
                val spanX = event.calculateCentroidSize(useCurrent = true)
                val spanY = event.calculateCentroidSize(useCurrent = false)
                // Ratio of this event's span to the previous one, so a span growing from 200 px to
                // 220 px gives 1.1; a zero span counts as no change.
                val zoomDelta = if (spanX == 0f || spanY == 0f) 1f else spanX / spanY
                scale *= zoomDelta
                // Zooming starts only once the span change passes touch slop, e.g. scale 1.05 on a
                // 200 px span moves 10 px.
                if (!started && abs(1f - scale) * event.calculateCentroidSize(useCurrent = false) > viewConfiguration.touchSlop) {
                    started = true
                    pinching.value = true
                    controlsVisible.value = false
                    burstActive.value = false
                }
                if (started) {
                    changes.forEach { it.consume() }
                    // When fit is within 0.5% of 1, nothing is animated, but the fill request
                    // after release still applies.
                    if (fit > 1.005f) {
                        val nextZoom = startZoom * scale
                        // Rubber-band beyond the unzoomed and fill limits
                        val elastic = when {
                            // Overshoot approaches but never reaches 6% past fit: with fit 1.5, a
                            // zoom of 1.8 becomes about 1.573; below 1 the zoom bottoms out near
                            // 0.94.
                            nextZoom > fit -> fit * (1f + 0.06f * (1f - exp(-(nextZoom / fit - 1f) / 0.12f)))
                            nextZoom < 1f -> 1f - 0.06f * (1f - exp(-(1f - nextZoom) / 0.12f))
                            else -> nextZoom
                        }
                        // Can fall outside 0–1 during overshoot, e.g. 1.573 with fit 1.5 gives
                        // about 1.146.
                        val nextValue = (elastic - 1f) / (fit - 1f)
                        velocity.addDataPoint(changes.first().uptimeMillis, nextValue)
                        zoomScope.launch { zoom.snapTo(nextValue) }
                    }
                }
                event = awaitPointerEvent(pass)
                if (event.changes.count { it.pressed } < 2) break
            } while (true)
            if (!started) return@awaitEachGesture
            val requestedZoomedToFill = when {
                // A final scale within 4% of 1 makes no request and leaves the fill state as it
                // was.
                scale > 1.04f -> true
                scale < 0.96f -> false
                else -> null
            }
            if (requestedZoomedToFill != null && requestedZoomedToFill != state.zoomedToFill) {
                view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
            if (requestedZoomedToFill != null) {
                state.zoomFor = state.current?.id?.let { it to requestedZoomedToFill }
            }
            // Velocity is measured in fraction units and clamped to ±8.
            if (fit > 1.005f) zoomFling[0] = velocity.calculateVelocity().coerceIn(-8f, 8f)
        } finally {
            // Runs even when the gesture is cancelled, so pinching is never left true.
            pinching.value = false
        }
        // Consume the remaining events until every pointer is lifted
        do {
            // Consumes any finger still down after the pinch until all fingers lift.
            if (!event.changes.any { it.pressed }) return@awaitEachGesture
            event.changes.forEach { it.consume() }
            event = awaitPointerEvent(pass)
        } while (true)
    }
}
