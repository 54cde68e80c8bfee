package com.valrenix

import androidx.compose.ui.graphics.Color

// Passes one of the palette's colors to the callback: the wash for kind 0, the background
// otherwise.
class ChannelSyntheticLambda91(
    private val onColor: (Color) -> Unit,
    private val palette: ArtworkPalette,
    private val kind: Int,
) : () -> Unit {
    /**
     * Every kind other than 0, negatives included, passes the background color.
     */
    override fun invoke() = when (kind) {
        // Wash color.
        0 -> onColor(palette.wash)
        // Background color.
        else -> onColor(palette.background)
}
}
