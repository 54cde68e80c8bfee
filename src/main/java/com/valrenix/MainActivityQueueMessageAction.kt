package com.valrenix

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay

// Clears the player's action message after a short pause
class QueueMessageAction(
    private val player: PlayerState,
) {
    /**
     * If the coroutine is cancelled during the delay, the message is left in place.
     */
    suspend operator fun invoke() {
        delay(2.seconds)
        player.actionMessage = null
    }
}
