package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class OverlaySeekComposable(
    private val seconds: Int,
    private val forward: Boolean,
    private val scale: Float,
    private val color: Color,
    private val onSeek: () -> Unit,
) {
    @Composable
    fun Content() {
        // onSeek becomes OverlaySeek's onTap, so each tap seeks by the configured seconds.
        OverlaySeek(
            seconds = seconds,
            forward = forward,
            scale = scale,
            color = color,
            onTap = onSeek,
        )
    }
}
