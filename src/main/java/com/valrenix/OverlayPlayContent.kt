/*
 * Captures the arguments of one OverlayPlay call and renders it with them each time it is
 * invoked; a dimmed button is disabled.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

private class OverlayPlayContent(
    private val playing: Boolean,
    private val loading: Boolean,
    private val size: Float,
    private val dimmed: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        OverlayPlay(
        isPlaying = playing,
        loading = loading,
        size = size.dp,
        enabled = !dimmed,
        onClick = onClick,
    )
    }
}
