/*
 * Holds every argument of one MorphPlayButton call and replays them unchanged when invoked, so the
 * button can be handed around as a plain no-argument content function.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class MorphPlayButtonContent(
    private val isPlaying: Boolean,
    private val isActive: Boolean,
    private val progress: Float,
    private val colorFrom: Long,
    private val colorTo: Long,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        MorphPlayButton(
        playing = isPlaying,
        loading = isActive,
        size = progress.dp,
        bg = Color(colorFrom.toULong()),
        fg = Color(colorTo.toULong()),
        filled = enabled,
        modifier = modifier,
        onClick = onClick,
    )
    }
}
