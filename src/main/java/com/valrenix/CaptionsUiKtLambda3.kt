/*
 * Builds the body of the transcript panel. It shows a search field bound to the query state, then
 * a Box that shows one of five states, then a spacer as tall as the navigation-bar inset. The
 * branches are tested in a fixed order, so an earlier condition hides every later one. invoke
 * turns the composable lambda into a plain function and calls it with the caller's composer and
 * change flags, so it only works when called during composition.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R

/**
 * Transcript panel content: the search field, then a note, a loading spinner or the transcript list.
 */
internal class CaptionsUiKtLambda3(
    private val query: MutableState<String>,
    private val captions: CaptionsState,
    private val player: PlayerState,
    private val colors: ColorScheme,
) : Function4<ColumnScope, Modifier, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        listModifier: Modifier,
        composer: Composer,
        changed: Int,
    ) {
        // The modifier that invoke receives is applied only to the Box around the state content,
        // not to the search field or the spacer.
        val content: @Composable ColumnScope.(Modifier) -> Unit = { modifier ->
            TranscriptSearch(query.value, remember(query) { { value: String -> query.value = value } })
            val cues = captions.cues
            Box(modifier) {
                // This test comes first, so with no tracks the no-transcript note shows even when
                // an error or cues are present.
                if (captions.tracks.isEmpty()) {
                    val value = stringResource(R.string.captions_no_transcript)
                    TranscriptNote(value)
                } else if (cues == null && captions.error != null) {
                    // This branch is reached only when tracks exist and the cues are still null,
                    // so once a cue list loads, any error is no longer shown.
                    TranscriptNote(captions.error.orEmpty())
                } else if (cues == null) {
                    // Tracks exist, no cues are loaded and there is no error, so the panel is
                    // treated as still loading.
                    val padding = Modifier.fillMaxWidth().padding(24.dp)
                    Box(padding, contentAlignment = Alignment.TopCenter) {
                        CircularProgressIndicator(Modifier.size(26.dp), color = colors.primary, strokeWidth = 3.dp)
                    }
                } else if (cues.isEmpty()) {
                    // The cues have loaded as a non-null list that holds no entries.
                    val value = stringResource(R.string.captions_no_lines)
                    TranscriptNote(value)
                } else {
                    // Only the value passed to the list is trimmed and the field keeps the raw
                    // text, so a query of " rain " filters as "rain".
                    val it = query.value.trim()
                    // Keying remember on the query state object gives the clear callback a stable
                    // identity across recompositions.
                    TranscriptList(player, cues, it, remember(query) { { query.value = "" } })
                }
            }
            val spacerModifier = Modifier.fillMaxWidth()
            Spacer(spacerModifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
        // A composable lambda compiles to a function taking the composer and change flags last.
        val render = content.asComposable<(ColumnScope, Modifier, Composer, Int) -> Unit>()
        render(scope, listModifier, composer, changed)
    }
}
