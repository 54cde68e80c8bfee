/*
 * The transcript panel's pieces that TranscriptList and TranscriptPanel (TranscriptPanel.kt) call by
 * their CaptionsUiKt names: the follow effect and the rows of the list, and the panel's caption,
 * body and cleanup. The rows are CaptionsUiKtLambda9 and the body CaptionsUiKtLambda3.
 */
package com.valrenix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/**
 * Keeps the spoken cue in view: while [following] and not [searching], scrolls so the listed row
 * of cue [activeIdx] sits two rows below the top, as the list first opens. Does nothing while the
 * spoken cue is not listed.
 */
internal suspend fun CaptionsUiKt_TranscriptListEffect(
    searching: Boolean,
    matchIdxs: List<Int>,
    listState: LazyListState,
    following: Boolean,
    activeIdx: Int,
) {
    if (searching || !following || activeIdx < 0) return
    val row = matchIdxs.indexOf(activeIdx)
    if (row < 0) return
    listState.animateScrollToItem((row - 2).coerceAtLeast(0))
}

/**
 * One row per listed cue ([items] are indices into [cues]); a tap seeks to the cue and sets
 * [following] again. Callers without a follow flag of their own get a fresh one.
 */
internal fun LazyListScope.CaptionsUiKt_TranscriptListItems(
    items: List<Int>,
    cues: List<CaptionCue>,
    current: Int,
    now: Long,
    query: String,
    player: PlayerState,
    onJumped: () -> Unit,
    following: MutableState<Boolean> = mutableStateOf(true),
) {
    CaptionsUiKtLambda9(items, cues, current, now, query, player, onJumped, following).invoke(this)
}

/** The panel's centred caption: "Transcript" over the language of the chosen track. */
@Composable
internal fun CaptionsUiKt_TranscriptPanelHeader(captions: CaptionsState, scheme: ColorScheme) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.captions_transcript), fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
        captions.choice?.let {
            Text(it.label, color = scheme.onSurfaceVariant, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * The panel's body: the search field and the transcript (CaptionsUiKtLambda3). Opening it marks
 * the transcript open, so the cues load even while captions are off; the search field is always
 * shown, whatever [searchVisible] says.
 */
@Composable
internal fun CaptionsUiKt_TranscriptPanelBody(
    searchVisible: Boolean,
    captions: CaptionsState,
    state: PlayerState,
    scheme: ColorScheme,
) {
    val query = rememberSaveable { mutableStateOf("") }
    LaunchedEffect(captions) {
        captions.transcriptOpen = true
        captions.reload()
    }
    Column(Modifier.fillMaxSize()) {
        CaptionsUiKtLambda3(query, captions, state, scheme).invoke(this, Modifier.weight(1f), currentComposer, 0)
    }
}

/** Closing the panel: from then on the cues load only while captions are on. */
internal fun CaptionsUiKt_TranscriptPanelDispose(captions: CaptionsState) {
    captions.transcriptOpen = false
    // Reloads after the flag changes so the reload sees the transcript closed.
    captions.reload()
}
