package com.valrenix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Ticks the shorts state every 150 ms while the scope is active.
suspend fun CoroutineScope.runTickLoop(state: ShortsState) {
    while (isActive) {
        // The first tick runs at once, before any delay.
        state.tick()
        delay(150)
    }
}
