package com.valrenix

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Awaits pointer events forever without acting on them. */
internal suspend fun AwaitPointerEventScope.keepPointerEventsAlive() {
    // Never returns; stays suspended here until the gesture scope is cancelled.
    while (true) awaitPointerEvent(PointerEventPass.Main)
}
