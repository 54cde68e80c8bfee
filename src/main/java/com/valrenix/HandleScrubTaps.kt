/*
 * Runs an endless pointer loop on a player surface that tells single taps from double taps. A
 * single tap toggles control visibility when the surface is interactive, or runs the inactive-tap
 * callback otherwise. A second press within the double-tap timeout seeks back or forward and
 * updates the shared burst state: side, tap count, accumulated seconds and the active flag, which
 * burstNudge and resetBurstActive read. Each gesture ends by stamping touchedAt with the
 * wall-clock time.
 */
package com.valrenix

import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

internal suspend fun handleScrubTaps(
    scope: PointerInputScope,
    portraitEdgeScrub: Boolean,
    state: PlayerState,
    currentInteractive: State<Boolean>,
    currentInactiveTap: State<(() -> Unit)?>,
    currentView: State<View>,
    controlsVisible: MutableState<Boolean>,
    burstActive: MutableState<Boolean>,
    burstSide: MutableIntState,
    burstSeconds: MutableIntState,
    burstTaps: MutableIntState,
    touchedAt: MutableLongState,
) {
    val doubleTapTimeoutMs = scope.viewConfiguration.doubleTapTimeoutMillis
    coroutineScope {
        // Single and double taps are told apart by hand; the presses and
        // releases of both are consumed so nothing below reacts to them.
        scope.awaitPointerEventScope {
            while (true) {
                val down1 = awaitFirstDown()
                down1.consume()

                var released = false
                // One timeout covers both the first release and the second press. If either is
                // late, second is null, and released records whether the first release happened.
                val second = withTimeoutOrNull(doubleTapTimeoutMs) {
                    val up = waitForUpOrCancellation()
                    up?.consume()
                    released = up != null
                    awaitFirstDown()
                }

                if (second == null) {
                    // Single tap: consume further presses until the release.
                    if (!currentInteractive.value) currentInactiveTap.value?.invoke()
                    if (released) {
                        if (currentInteractive.value) controlsVisible.value = !controlsVisible.value
                    } else waitin@ while (true) {
                        val event = awaitPointerEvent()

                        when (event.type) {
                            PointerEventType.Release -> {
                                event.changes.forEach { it.consume() }
                                if (currentInteractive.value) controlsVisible.value = !controlsVisible.value
                                break@waitin
                            }

                            PointerEventType.Press -> {
                                event.changes.forEach { it.consume() }
                                continue@waitin
                            }

                            else -> {
                                continue@waitin
                            }
                        }
                    }
                } else {
                    second.consume()
                    val side = if (portraitEdgeScrub) {
                        // Portrait ignores the tap position and always scrubs back.
                        -1
                    } else {
                        // For example, on a 1080 px wide view a press at x = 400 falls left of
                        // 540, so the seek goes back.
                        if (second.position.x < currentView.value.width / 2f) -1 else 1
                    }

                    // Portrait scrubs 5, 10 or 15 seconds as the burst grows.
                    val seconds = if (portraitEdgeScrub) {
                        (burstTaps.intValue + 1).coerceIn(1, 3) * 5
                    } else {
                        5
                    }

                    burstSide.intValue = side
                    // The tap count is read before this increment. In portrait, successive double
                    // taps therefore scrub 5, 10 and then 15 seconds, and stay at 15 after that.
                    burstTaps.intValue += 1

                    burstActive.value = true
                    // The seconds add up over the burst, so three portrait double taps give 5 + 10
                    // + 15 = 30.
                    burstSeconds.intValue += seconds
                    // The seek is in signed milliseconds; for example, -1 * 10 * 1000 = -10000.
                    state.seekBy(side * seconds * 1000L)
                    // Waits for the second press to end before the loop waits for a new first
                    // down.
                    waitForUpOrCancellation()
                }

                touchedAt.longValue = System.currentTimeMillis()
            }
        }
    }
}
