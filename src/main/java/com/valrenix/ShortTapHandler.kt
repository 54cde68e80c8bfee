/*
 * Sorts each gesture into a single or double tap using state the caller keeps across gestures: the
 * last up time, a double-tap streak flag and the pending single-tap job. A double cancels that job
 * and reports the up position; a single schedules onTap after the window, where the next tap can
 * still cancel it.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// One-finger tap: double → onDoubleTap (cancel pending tap), single → delayed onTap.
// Moves past touch slop and long presses are ignored.
internal suspend fun AwaitPointerEventScope.handleShortTap(
    lastUp: Ref.LongRef,
    liking: Ref.BooleanRef,
    doubleTapMs: Long,
    pendingTap: Ref.ObjectRef<Job?>,
    onDoubleTap: (Offset) -> Unit,
    scope: CoroutineScope,
    onTap: () -> Unit,
) {
    val down = awaitFirstDown()
    // A cancelled gesture returns here, before any shared state changes.
    val up = waitForUpOrCancellation(PointerEventPass.Main) ?: return
    val moved = (up.position - down.position).getDistance() >= viewConfiguration.touchSlop
    val longPress = up.uptimeMillis - down.uptimeMillis >= viewConfiguration.longPressTimeoutMillis
    if (moved || longPress) return
    // Measured from the previous up to this down: up at 1000, down at 1250 and a 300 ms window
    // give 250, a double.
    val sinceLast = down.uptimeMillis - lastUp.element
    // While double taps keep coming, a fixed 600 ms window applies.
    val double = sinceLast < (if (liking.element) 600L else doubleTapMs)
    lastUp.element = up.uptimeMillis
    pendingTap.element?.cancel()
    if (double) {
        liking.element = true
        onDoubleTap(up.position)
    } else {
        liking.element = false
        pendingTap.element = scope.launch { awaitSingleTap(doubleTapMs, onTap) }
    }
}
