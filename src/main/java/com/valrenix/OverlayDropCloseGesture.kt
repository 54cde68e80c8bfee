package com.valrenix

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Consume a whole gesture, from the first down until no pointer is pressed any more, then close
 * the drop-down.
 */
private suspend fun AwaitPointerEventScope.awaitCloseGesture(
    currentClose: MutableState<() -> Unit>,
) {
    // requireUnconsumed is false, so a down already consumed by a child still starts the close
    // gesture.
    val firstDown = awaitFirstDown(requireUnconsumed = false)
    firstDown.consume()

    var pointerEvent = awaitPointerEvent(PointerEventPass.Main)
    while (true) {
        pointerEvent.changes.forEach { it.consume() }
        // The loop ends only once every pointer is up, and each event is consumed, so the close
        // runs after release.
        if (pointerEvent.changes.none { it.pressed }) break
        pointerEvent = awaitPointerEvent(PointerEventPass.Main)
    }
    currentClose.value()
}
