package com.valrenix

import androidx.compose.ui.focus.FocusStateImpl

import coil.compose.AsyncImagePainter

// Forwards to one captured callback; what it passes on depends on the kind.
class ChannelSyntheticLambda92(
    private val callback: ((Any?) -> Unit)?,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Kinds 3 and above assert the callback with !!, so it must be non-null for them.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun invoke(arg1: Any?) = when (kind) {
        // Registers a dispose callback.
        0 -> channelScreenOnDispose(callback, 0)
        // Forwards an image load error to the optional callback; other states are ignored.
        1 -> {
            // Any argument other than a painter state throws ClassCastException here.
            val state = arg1 as AsyncImagePainter.State
            // Only Error reaches the callback; with a null callback errors are dropped too.
            when (state) {
                is AsyncImagePainter.State.Loading,
                is AsyncImagePainter.State.Success,
                is AsyncImagePainter.State.Empty,
                    -> Unit
                is AsyncImagePainter.State.Error -> callback?.invoke(state)
            }
            Unit
        }
        // Registers a dispose callback.
        2 -> channelScreenOnDispose(callback, 1)
        // Passes the channel's YouTube URL on.
        3 -> (arg1 as ChannelRef).let { callback!!.invoke("https://www.youtube.com/channel/" + it.id) }
        // Passes the focus state on.
        else -> callback!!.invoke((arg1 as FocusStateImpl).isFocused)
    }
}
