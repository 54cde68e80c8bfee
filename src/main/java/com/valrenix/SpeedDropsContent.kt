package com.valrenix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class SpeedDropsContent(
    private val speeds: List<Float>,
    private val interactive: Boolean,
    private val player: PlayerState,
    private val flag: MutableState<Boolean>,
    private val currentSpeed: MutableFloatState,
) {
    @Composable
    fun Content(overlayDrop: ColumnScope, scope: CoroutineScope) {
        speeds.forEach { s ->
            val tag = PlaybackSpeed.label(s) + "\u00D7"
            DropRow(
                tag,
                when {
                    PlaybackSpeed.isNormal(s) -> stringResource(R.string.video_speed_normal)
                    SpeedPresets.none { abs(it - s) < 0.025f } ->
                        stringResource(R.string.video_speed_custom)
                    else -> null
                },
                abs(currentSpeed.floatValue - s) < 0.025f,
                {
                    // Taps do nothing unless interactive. The local speed is set before the player
                    // commits it.
                    if (interactive) {
                        currentSpeed.floatValue = s
                        player.commitSpeed(s)
                        scope.launch { flag.value = speedDropFlash() }
                    }
                }
            )
        }
        Spacer(Modifier.height(5.dp))
        // The every-video row is selected when PlaybackSpeed.remember is true. Its tap handling
        // comes from everyVideoDrop.
        DropRow(
            stringResource(R.string.video_speed_every_video),
            null,
            PlaybackSpeed.remember,
            everyVideoDrop(interactive, player)
        )
    }
}
