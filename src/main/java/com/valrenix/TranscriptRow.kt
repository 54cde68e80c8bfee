/*
 * Draws one transcript cue row and the transcript search field in Compose. TranscriptRow rebuilds
 * its annotated text only when the remember keys change: the playback position in 100 ms steps for
 * the active cue, the cue, the active flag or the query. The active cue gets spoken and pending
 * color spans, and search-match backgrounds are laid over the text in either state.
 * TranscriptSearch holds no state of its own: the caller owns the query, and both typing and the
 * clear button report changes through onQueryChange.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/** A single cue: timestamp, then the text — split into spoken (full text color)
 *  and un-spoken (secondary color) parts while active, word-level when word
 *  timings are known and a proportional fill over the cue otherwise, or plain
 *  text when not active. Sound cues are italicized; matching search terms are
 *  highlighted. Tapping calls [onClick]. */
@Composable
fun TranscriptRow(
    cue: CaptionCue,
    active: Boolean,
    dimmed: Boolean,
    positionMs: Long,
    query: String,
    onClick: () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    // Position in 100 ms steps so the active cue's split updates as it plays.
    val streamTick = if (active) positionMs / 100 else 0L
    // Inactive rows key on a constant 0 tick, so position changes never rebuild them. The active
    // row rebuilds at most once per 100 ms, using the positionMs seen at that rebuild.
    val text =
        remember(streamTick, cue, active, query) {
            val spokenColor = scheme.onSurface
            val pendingColor = scheme.onSurfaceVariant
            val highlightBg = scheme.primary.copy(alpha = 0.28f)
            buildAnnotatedString {
                val full = cue.text
                if (active) {
                    val cueStart = cue.startMs
                    val words = cue.words
                    // Split point (index into `full`): from the words already
                    // reached when word timings are known, otherwise a
                    // proportional fill over the cue's duration.
                    val karaokeUpto =
                        if (words != null) {
                            // Reached words are those with cueStart plus offset at or before
                            // positionMs. They are joined with no separator, so each word string
                            // must carry its own spacing. The trimmed length is used as an index
                            // into full, which lines up only when the words join into a prefix of
                            // the cue text. Example: words "Hello" and " world" at offsets 0 and
                            // 400, cue start 1000, position 1200 gives 5.
                            words.filter { cueStart + it.offsetMs <= positionMs }.joinToString("") { it.text }.trim().length
                        } else {
                            // The 300 ms subtraction makes the fill finish before the cue ends.
                            // The floor of 1 keeps the divisor positive for cues of 300 ms or
                            // less. Example: a cue from 1000 to 3300 has a budget of 2000, so
                            // position 2000 gives frac 0.5.
                            val budgetMs = (cue.endMs - cueStart - 300).coerceAtLeast(1L)
                            val frac = ((positionMs - cueStart).toFloat() / budgetMs).coerceIn(0f, 1f)
                            // The word count taken is floored. Four words at frac 0.5 take two
                            // words, and at frac 0.99 take three.
                            val spoken = full.split(' ').take((full.split(' ').size * frac).toInt())
                            // Each taken word adds one for its following space. For "ab cd ef gh"
                            // with two words taken, the result is 6, so the split falls after "ab
                            // cd ". Taking every word overshoots the length by one.
                            spoken.sumOf { word -> word.length + 1 }
                        }
                    // The clamp absorbs that one-past-the-end overshoot and any negative or
                    // over-long value, so both substring calls stay in range.
                    val spokenEnd = karaokeUpto.coerceIn(0, full.length)
                    pushStyle(SpanStyle(color = spokenColor))
                    append(full.substring(0, spokenEnd))
                    pop()
                    pushStyle(SpanStyle(color = pendingColor))
                    append(full.substring(spokenEnd))
                    pop()
                } else {
                    append(full)
                }
                // Highlight search matches on top of whatever style applies.
                if (query.isNotEmpty()) {
                    // Both branches append full unchanged, so match indexes in full are valid
                    // offsets into the built text. An empty query is skipped because an empty
                    // match would never move idx forward.
                    var idx = 0
                    while (true) {
                        val at = full.indexOf(query, idx, ignoreCase = true)
                        if (at < 0) break
                        addStyle(SpanStyle(background = highlightBg), start = at, end = at + query.length)
                        // Jumping past each match keeps matches from overlapping. The query "aa"
                        // in "aaaa" marks offsets 0 and 2 only.
                        idx = at + query.length
                    }
                }
            }
        }
    // Clipping comes before the background so the active highlight has rounded corners. Inactive
    // rows use the same color at zero alpha instead of no background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .pressable(pressedScale = 0.98f, onClick = onClick)
            .clip(RoundedCornerShape(18.dp))
            .background(if (active) scheme.surfaceContainerHigh else scheme.surfaceContainerHigh.copy(alpha = 0f))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed 52 dp width keeps every cue's text starting at the same column.
        Text(
            formatDuration(cue.startMs),
            color = if (active) scheme.primary else scheme.onSurfaceVariant,
            fontSize = 12.5.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.width(52.dp).padding(top = 2.dp),
        )
        // For the active cue, the span colors override this color. Inactive rows show plain text
        // in onSurface when dimmed and in onSurfaceVariant otherwise.
        Text(
            text,
            color = if (dimmed || active) scheme.onSurface else scheme.onSurfaceVariant,
            fontSize = 15.sp,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
            fontStyle = if (cue.sound) FontStyle.Italic else FontStyle.Normal,
            lineHeight = 21.sp,
        )
    }
}

/** Search field — search icon, hint, clear button. */
@Composable
fun TranscriptSearch(query: String, onQueryChange: (String) -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val focus = LocalFocusManager.current
    // The keyboard controller can be null, hence the safe call when hiding it.
    val keyboard = LocalSoftwareKeyboardController.current
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .fillMaxWidth()
            .height(46.dp)
            .clip(CircleShape)
            .background(scheme.surfaceContainerHigh)
            .padding(start = 16.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Rounded.Search, contentDescription = null, tint = scheme.onSurfaceVariant, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        Box(Modifier.weight(1f)) {
            // The hint shares the Box with the field and sits beneath it, and it shows only while
            // the query is empty.
            if (query.isEmpty()) {
                Text(
                    stringResource(R.string.captions_search_transcript),
                    color = scheme.onSurfaceVariant,
                    fontSize = 15.sp,
                )
            }
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                singleLine = true,
                textStyle = TextStyle(color = scheme.onSurface, fontSize = 15.sp).merge(OwnDirectionText),
                cursorBrush = SolidColor(scheme.primary),
                // IME Search action clears focus and hides the keyboard.
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    focus.clearFocus()
                    keyboard?.hide()
                }),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The clear button appears only for a non-empty query and sends an empty string through
        // the same callback as typing.
        if (query.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .pressable(onClick = { onQueryChange("") }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.Close, contentDescription = stringResource(R.string.captions_clear_search), tint = scheme.onSurfaceVariant, modifier = Modifier.size(18.dp))
            }
        }
    }
}
