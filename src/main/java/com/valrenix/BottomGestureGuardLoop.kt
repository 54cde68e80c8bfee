package com.valrenix

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Keeps awaiting main-pass pointer events for as long as the gesture scope lives. */
internal suspend fun AwaitPointerEventScope.bottomGestureGuardLoop(): Nothing {
    // The loop never returns normally; only cancelling the gesture scope ends it.
    while (true) {
        awaitPointerEvent(PointerEventPass.Main)
    }
}
