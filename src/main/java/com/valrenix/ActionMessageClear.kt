package com.valrenix

import kotlinx.coroutines.delay

/** Clears the action message after 2.5 seconds. */
internal suspend fun clearActionMessage(state: PlayerState) {
    // If the coroutine is cancelled during this delay, the message is left in place.
    delay(2500)
    state.actionMessage = null
}
