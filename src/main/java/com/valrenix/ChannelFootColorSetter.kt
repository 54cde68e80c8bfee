package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

// Channel foot color setter lambda (sets channelFoot).
class ChannelFootColorSetter(
    private val channelFoot: MutableState<Color?>
) : (Color) -> Unit {
    /**
     * Each call overwrites the color. Nothing here resets it to null.
     */
    override operator fun invoke(color: Color) {
        channelFoot.value = color
    }
}
