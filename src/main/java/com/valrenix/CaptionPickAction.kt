package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Caption row click — when enabled, pick the track, then close after a short
 * delay.
 */
class CaptionPickAction(
    private val enabled: Boolean,
    private val state: CaptionsState,
    private val pick: CaptionOption.Pick,
    private val scope: CoroutineScope,
    private val closeState: MutableState<() -> Unit>,
) : () -> kotlin.Unit {
    override fun invoke() {
        // A disabled row ignores the click, neither picking nor closing.
        if (enabled) {
            state.pick(pick.choice)
            // Closing runs later in scope, so this click returns at once; cancelling scope drops
            // the close.
            scope.launch {
                closeAfterDelay(closeState)
            }
        }
    }
}
