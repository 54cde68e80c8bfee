package com.valrenix

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler

// Waits for pointer events forever without reacting to them.
internal suspend fun AwaitPointerEventScope.awaitPointerEvents() {
    // Never returns on its own and consumes nothing, so other handlers still see every event.
    while (true) {
        awaitPointerEvent(PointerEventPass.Main)
    }
}

// The tabletop panel's own input: it watches every event and reacts to none.
internal val playerPanelInput = PointerInputEventHandler { awaitPointerEventScope { awaitPointerEvents() } }
