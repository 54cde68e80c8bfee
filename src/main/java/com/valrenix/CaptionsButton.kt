package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R

/**
 * The inline player's captions button (fullscreen has its bar drop instead): shown while the
 * video has caption tracks, lit while captions are on; it opens the captions sheet, with its
 * translations and the transcript.
 */
@Composable
internal fun CaptionsButton(state: PlayerState) {
    if (state.captions.tracks.isEmpty()) return
    val label = stringResource(R.string.video_drop_captions)
    OverlayPill(
        label = label,
        contentDescription = label,
        enabled = true,
        size = 36.dp,
        selected = state.captions.on,
        modifier = Modifier,
        onClick = { state.sheet = PlayerSheet.Captions },
    )
}
