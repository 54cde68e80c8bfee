/*
 * Shows the player's current speed as extra-bold 15sp text in the caller's color. The text is
 * PlaybackSpeed.label's output followed by a multiplication sign.
 */
package com.valrenix

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SpeedLabel(private val player: PlayerState) {
    @Composable
    operator fun invoke(color: Color) {
        Text(
            "${PlaybackSpeed.label(player.speed)}\u00d7",
            color = color,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
