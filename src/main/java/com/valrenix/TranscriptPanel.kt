/*
 * Renders a caption transcript as a searchable list that tracks the playback position, plus the
 * panel that hosts it. TranscriptList finds the spoken cue from the player's position and filters
 * cues by the query. It keys a launched effect on the spoken cue, the follow flag and the filtered
 * indices, so that work re-runs whenever any of them changes. A nested-scroll hook turns following
 * off on any user drag, and a fading "Back to now" chip turns it back on. TranscriptPanel wraps a
 * header and body in a PlayerPanel and ties cleanup to the captions object it received.
 */
package com.valrenix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

@Composable
fun TranscriptList(
    state: PlayerState,
    list: List<CaptionCue>,
    query: String,
    onSeek: () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val positionMs = state.positionMs
    // activeIdx comes from cueIndexAt over the full list, so it indexes list, not matchIdxs.
    val activeIdx = cueIndexAt(positionMs, list)
    // A search is active when the query is non-empty: only matching cues are
    // listed and the "Back to now" chip stays hidden.
    val searching = query.isNotEmpty()
    // Recomputed only when list or query changes; holds indices into list in their original order,
    // matched with case ignored, and an empty query keeps every index.
    val matchIdxs = remember(list, query) {
        list.indices.filter { query.isEmpty() || list[it].text.contains(query, ignoreCase = true) }
    }
    // Start two rows above the first listed cue at or after the spoken one.
    val firstMatch = matchIdxs.indexOfFirst { it >= activeIdx }
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = (firstMatch - 2).coerceAtLeast(0)
    )
    // Pause auto-scroll while the user drags the transcript; "Back to now"
    // re-follows the spoken cue.
    var userScrolling by remember { mutableStateOf(true) }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Only user-input scrolls clear the flag; returning Offset.Zero consumes nothing, so
             * the list still scrolls normally.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (source == NestedScrollSource.UserInput) userScrolling = false
                return Offset.Zero
            }
        }
    }
    // When any key changes, the running coroutine is cancelled and a new one starts with the
    // current values.
    LaunchedEffect(activeIdx, userScrolling, matchIdxs) {
        CaptionsUiKt_TranscriptListEffect(searching, matchIdxs, listState, userScrolling, activeIdx)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Shown whenever nothing is listed; as the first child of the Box it is drawn beneath the
        // LazyColumn.
        if (matchIdxs.isEmpty()) {
            TranscriptNote(stringResource(R.string.captions_nothing_matches, query))
        }
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(nestedScrollConnection),
            contentPadding = PaddingValues(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 96.dp),
        ) {
            CaptionsUiKt_TranscriptListItems(matchIdxs, list, activeIdx, positionMs, query, state, onSeek)
        }
        // Re-follow the spoken line after the user scrolls away.
        val showBackToNow = !userScrolling && !searching
        val reduceMotion = rememberReducedMotion()
        // Fades over 220ms, or jumps at once when reduced motion is on.
        val backToNowAlpha by animateFloatAsState(
            targetValue = if (showBackToNow) 1f else 0f,
            animationSpec = if (reduceMotion) tween(0) else tween(220, easing = Motion.Emphasized),
            label = "backToNow",
        )
        // Checks the animated alpha rather than showBackToNow, so the chip stays composed through
        // its fade-out and leaves once fully hidden.
        if (backToNowAlpha > 0f) {
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 22.dp)
                    .graphicsLayer { alpha = backToNowAlpha }
                    .pressable(onClick = { userScrolling = true })
                    .clip(CircleShape)
                    .background(scheme.primary)
                    .padding(horizontal = 16.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    tint = scheme.onPrimary,
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = stringResource(R.string.captions_back_to_now),
                    color = scheme.onPrimary,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
        }
    }
}

@Composable
fun TranscriptNote(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp,
        modifier = Modifier.padding(20.dp),
    )
}

@Composable
fun TranscriptPanel(state: PlayerState, panelHeight: Dp, onClose: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val captions = state.captions
    // Keyed on captions: when the captions object changes or the panel leaves composition, the
    // dispose call receives the captions that were current before.
    DisposableEffect(captions) { onDispose { CaptionsUiKt_TranscriptPanelDispose(captions) } }
    // Saved across recreation; starts false and is passed to the body on each recomposition.
    var searchVisible by rememberSaveable { mutableStateOf(false) }
    PlayerPanel(
        panelHeight,
        onClose,
        stringResource(R.string.captions_close_transcript),
        { CaptionsUiKt_TranscriptPanelHeader(captions, scheme) },
    ) {
        CaptionsUiKt_TranscriptPanelBody(searchVisible, captions, state, scheme)
    }
}
