/*
 * Holds every argument of one MorphPlayButton call and replays them unchanged when invoked, so the
 * button can be handed around as a plain no-argument content function.
 */
package com.valrenix

import androidx.compose.ui.Modifier

private class MorphPlayButtonContent(
    private val isPlaying: Boolean,
    private val isActive: Boolean,
    private val progress: Float,
    private val colorFrom: Long,
    private val colorTo: Long,
    private val enabled: Boolean,
    private val modifier: Modifier,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        MorphPlayButton(
        isPlaying = isPlaying,
        isActive = isActive,
        progress = progress,
        colorFrom = colorFrom,
        colorTo = colorTo,
        enabled = enabled,
        modifier = modifier,
        onClick = onClick,
    )
    }
}
