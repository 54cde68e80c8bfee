package com.valrenix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

/**
 * The body of the captions sheet (see CaptionsSheet): the title row with the on/off switch, the
 * caption options, the transcript button. [onPicked] runs after a track is picked. The body is
 * PlayerUiLambda32 kind 1.
 */
@Composable
internal fun ColumnScope.captionsContent(
    state: CaptionsState,
    scheme: ColorScheme,
    onTranscript: () -> Unit,
    showAllLanguages: MutableState<Boolean>,
    onPicked: () -> Unit,
) {
    PlayerUiLambda32(state, scheme, onTranscript, showAllLanguages, onPicked).invoke(this, currentComposer, 0)
}
