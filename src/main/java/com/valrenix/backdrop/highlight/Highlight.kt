package com.valrenix.backdrop.highlight

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The light a glass surface catches on its edge: a line of [width] along the inside of the shape,
 * in [color], faded by [alpha].
 */
@Immutable
data class Highlight(
    val width: Dp = 1.dp,
    val color: Color = Color.White.copy(alpha = 0.5f),
    val alpha: Float = 1f,
) {
    companion object {
        val Default = Highlight()
    }
}
