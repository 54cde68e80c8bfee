package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class OverlaySeekComposable(
    private val seconds: Int,
    private val forward: Boolean,
    private val scale: Float,
    private val color: Color,
    private val onSeek: () -> Unit,
) {
    @Composable
    fun Content() {
        // onSeek becomes OverlaySeek's onClick, so each tap seeks by the configured seconds.
        OverlaySeek(
            seekSeconds = if (forward) seconds else -seconds,
            enabled = true,
            size = scale.dp,
            containerColor = color,
            onClick = onSeek,
        )
    }
}
