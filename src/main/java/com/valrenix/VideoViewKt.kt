package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

// One touch grammar for the video:
// tap the playing video to show/hide controls, double-tap a side to seek
// (repeatable), hold for 2x preview, and vertical scroll is left untouched.
// One pointerInput handles all of it.
internal suspend fun PointerInputScope.handleVideoTouches(
    portraitEdgeScrub: Boolean,
    state: PlayerState,
    doubleTapMs: Long,
    currentInteractive: State<Boolean>,
    currentInactiveTap: State<() -> Unit>,
    currentView: State<View>,
    controlsVisible: MutableState<Boolean>,
    burstActive: MutableState<Boolean>,
    burstSide: MutableIntState,
    burstSeconds: MutableIntState,
    burstTaps: MutableIntState,
    touchedAt: MutableLongState,
) = coroutineScope {
    // These persist across gestures, so a tap can see the double-tap window opened by the previous
    // one.
    var seekWindow: Job? = null
    var pendingSide = 0
    var pendingAt = 0L

    awaitEachGesture {
        val pass = PointerEventPass.Main
        val down = awaitFirstDown()
        // Touches in the bottom edge-scrub strip are left alone.
        if (portraitEdgeScrub &&
            down.position.y >= size.height - EdgeScrubTouchPadAbove.roundToPx()
        ) {
            return@awaitEachGesture
        }
        if (!currentInteractive.value) {
            down.consume()
            waitForUpOrCancellation(pass)
            currentInactiveTap.value()
            return@awaitEachGesture
        }
        if (state.error != null) {
            // Error owns pointer input. Double-tap must not become seek.
            down.consume()
            waitForUpOrCancellation(pass)
            return@awaitEachGesture
        }

        // Direction is decided by WHERE the finger goes: mostly-vertical movement is
        // the enclosing page's scroll, so give up the gesture and leave both the
        // chrome and playback untouched. Hold ≥0.58s without committing either way is
        // the 2x preview.
        val slop = viewConfiguration.touchSlop
        var mode = 0
        var phaseReleased: PointerInputChange? = null
        // Null means the finger was still down after 580 ms, which leads to the hold path.
        // Otherwise this is the last change seen for that pointer.
        phaseReleased =
            withTimeoutOrNull(580L) {
                    var latest = down
                    while (true) {
                        val event = awaitPointerEvent(PointerEventPass.Main)
                        val tracked = event.changes.firstOrNull { it.id == down.id } ?: break
                        latest = tracked
                        if (mode == 0 && tracked.pressed) {
                            val drag = tracked.position - down.position
                            if (drag.getDistance() >= slop) {
                                if (abs(drag.y) > abs(drag.x)) {
                                    mode = 1
                                    break
                                }
                                mode = 2
                            }
                        }
                        // Only a committed horizontal drag is consumed. Vertical breaks out before
                        // this, so the enclosing scroll still receives it.
                        if (mode != 0) tracked.consume()
                        if (!tracked.pressed) break
                    }
                    latest
                }
                .also { if (mode == 1) return@awaitEachGesture }

        if (mode == 2) {
            // A horizontal drag is swallowed: no burst, no preview.
            if (phaseReleased?.pressed != false) waitForUpOrCancellation(pass)
            return@awaitEachGesture
        }

        // Down is consumed only here, so a vertical gesture that returned above leaves it for the
        // parent.
        down.consume()
        phaseReleased?.consume()
        val tap = phaseReleased
        if (tap != null) {
            // For example, x = 300 on a width of 1000 gives 0.3, which is side -1. The middle band
            // from 0.4 to 0.6 is side 0.
            val fraction = tap.position.x / size.width
            val side =
                when {
                    fraction < 0.4f -> -1
                    fraction > 0.6f -> 1
                    else -> 0
                }
            // While a burst is live, every same-side tap seeks at once without waiting for a
            // window.
            if (burstActive.value && side == burstSide.intValue) {
                seekStep(state, burstSeconds, burstTaps, side)
                return@awaitEachGesture
            }
            burstActive.value = false
            // A second tap chains only while the first tap's window is still running, on the same
            // non-center side, and within doubleTapMs.
            val chaining =
                seekWindow?.isActive == true &&
                    side != 0 &&
                    side == pendingSide &&
                    tap.uptimeMillis - pendingAt < doubleTapMs
            // Only one window may run at a time. Cancelling also drops the pending chrome toggle.
            seekWindow?.cancel()
            if (chaining) {
                controlsVisible.value = false
                burstSide.intValue = side
                // The count restarts at zero for each new burst.
                burstSeconds.intValue = 0
                burstActive.value = true
                seekStep(state, burstSeconds, burstTaps, side)
                return@awaitEachGesture
            }
            // Hold for the double-tap window; a lone tap toggles chrome when it closes.
            pendingSide = side
            pendingAt = tap.uptimeMillis
            seekWindow = launch { toggleControlsAfterDelay(doubleTapMs, controlsVisible, touchedAt) }
            return@awaitEachGesture
        }

        // Hold 2x only earns its haptic and lift of chrome if it can actually do
        // something; never replace a live hold-scrub with player speed.
        seekWindow?.cancel()
        val holdable =
            state.controller?.takeIf {
                !state.scrubDragging && state.speedBeforeHold == null && it.isPlaying
            }
        if (holdable == null) {
            waitForUpOrCancellation(pass)?.consume()
            return@awaitEachGesture
        }
        // The saved speed is the value the hold restores. While it is non-null, a second hold
        // cannot start.
        state.speedBeforeHold = holdable.playbackParameters.speed
        state.holdSpeedActive = true
        state.previewSpeed(2f)
        currentView.value.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        controlsVisible.value = false
        burstActive.value = false
        // Every change of the held pointer is consumed until it lifts or disappears.
        try {
            while (true) {
                val event = awaitPointerEvent(pass)
                val held = event.changes.firstOrNull { it.id == down.id }
                held?.consume()
                if (held == null || !held.pressed) break
            }
        } finally {
            state.endHoldSpeed()
        }
    }
}

/** One seek of a double-tap burst: by the [SeekStep] towards [side] (-1 back, 1 forward), counted into the burst. */
private fun seekStep(state: PlayerState, burstSeconds: MutableIntState, burstTaps: MutableIntState, side: Int) {
    burstTaps.intValue += 1
    burstSeconds.intValue += SeekStep.seconds
    state.seekBy(side * SeekStep.ms)
}
