/*
 * Draws the fullscreen toggle icon at a fixed 21 dp in the caller's tint, with no content
 * description. The image is chosen by a flag that is fixed when the instance is constructed.
 */
package com.valrenix

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.FullscreenExit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Icon of the fullscreen toggle: the exit icon while [fullscreen], the enter
 * icon otherwise.
 */
class FullscreenIconContent(
    private val fullscreen: Boolean,
) {
    /**
     * This is called like a composable function. The tint can change on each call, while the
     * choice of icon stays fixed for the instance.
     */
    @Composable
    operator fun invoke(tint: Color) {
        Icon(
            imageVector = if (fullscreen) Icons.Rounded.FullscreenExit else Icons.Rounded.Fullscreen,
            contentDescription = null, modifier = Modifier.size(
                21.dp,
            ),
            tint = tint,
        )
    }
}
