package com.valrenix.backdrop.shadow

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * The shadow a glass surface casts: blurred over [radius], moved by [offset], in [color], faded by
 * [alpha].
 */
@Immutable
data class Shadow(
    val radius: Dp = 24.dp,
    val offset: DpOffset = DpOffset(0.dp, 4.dp),
    val color: Color = Color.Black.copy(alpha = 0.15f),
    val alpha: Float = 1f,
) {
    companion object {
        val Default = Shadow()
    }
}
