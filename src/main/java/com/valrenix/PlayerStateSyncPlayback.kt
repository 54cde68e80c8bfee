/*
 * Polls the player into state every 250 ms while playing and while the scope stays active.
 */
package com.valrenix

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.syncPlayback(state: PlayerState) {
    while (isActive && state.isPlaying) {
        state.syncFromPlayer()
        delay(250)
    }
}
