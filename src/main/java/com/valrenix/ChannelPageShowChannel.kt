package com.valrenix

import androidx.compose.runtime.MutableState

/** Opens a channel through the app's showChannel with the captured player state, navigator
 *  and mutable state. */
class ChannelPageShowChannel(
    private val playerState: PlayerState,
    private val navigator: AppNavigator,
    private val state: MutableState<*>,
) : (String) -> Unit {

    override fun invoke(channel: String) {
        // Only the channel varies between calls; the other three arguments are fixed when this
        // object is built.
        @Suppress("UNCHECKED_CAST") showChannel(playerState, navigator, state as MutableState<Boolean>, channel)
    }
}
