/*
 * Collects each change of botError and, for a failure tied to the current item, sets the bot-check
 * flag and a readable error, then clears buffering.
 */
package com.valrenix

import androidx.compose.runtime.snapshotFlow
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException

// The PlayerState body: glue kept out of the state holder, grouped by subject.

internal suspend fun PlayerState.observeBotCheck() {
    snapshotFlow { botError }.collect { (_, failure) ->
        syncFromPlayer()
        failure?.let { (id, throwable) ->
            if (current?.id == id) {
                botCheck = throwable is SignInConfirmNotBotException
                // This exact message gets the same text the listener shows for a refused stream;
                // others go through friendlyError.
                error = if (throwable.message == "YouTube refused the stream") {
                    "YouTube refused the stream. Try again."
                } else {
                    YouTube.friendlyError(throwable)
                }
                isBuffering = false
            }
        }
    }
}
