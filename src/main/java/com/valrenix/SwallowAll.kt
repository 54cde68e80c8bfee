package com.valrenix

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Consumes every pointer change in the initial pass so nothing underneath receives it.
suspend fun AwaitPointerEventScope.swallowAll() {
    // This never returns. It ends only when the pointer-input coroutine is cancelled.
    while (true) {
        awaitPointerEvent(PointerEventPass.Initial)
                .changes
                .forEach { it.consume() }
    }
}
