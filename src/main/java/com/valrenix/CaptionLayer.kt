package com.valrenix

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Captions over the video: while captions are on, the current lines (at most three, from
 * [trackCaptionLines]) sit at the bottom, [bottomPadding] above the edge, sized from the layer's
 * height; while the track loads or translates, its status shows instead. The content is
 * CaptionsUiKtLambda23. Taps pass through to the video below, so [onClick] is not bound here.
 */
@Composable
fun CaptionLayer(
    state: PlayerState,
    bottomPadding: Dp,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    val captions = state.captions
    val choice = captions.choice
    // Off, or on with nothing chosen yet: nothing is drawn.
    if (!captions.on || choice == null) return
    val look = rememberCaptionLook()
    val cues = captions.cues
    val lines = remember { mutableStateOf<List<CaptionLine>>(emptyList()) }
    // Restarts with each new cue list (a new track, or more lines translated), and stops when the
    // layer leaves.
    LaunchedEffect(state, cues) {
        if (cues != null) trackCaptionLines(state, null, cues, lines)
    }
    BoxWithConstraints(modifier.fillMaxSize()) {
        CaptionsUiKtLambda23(look, bottomPadding, cues, captions, choice, lines).invoke(this, currentComposer, 0)
    }
}
