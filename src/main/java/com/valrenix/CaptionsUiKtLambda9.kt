/*
 * Adds one lazy row for each cue index in items and keys every row by that cue index, so a row
 * keeps its state when the filter changes. A row is marked played when its index is before
 * current. Tapping a row seeks to its cue and sets following back to true.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Lists the shown transcript lines; tapping one seeks to it and resumes following.
 */
internal class CaptionsUiKtLambda9(
    private val items: List<Int>,
    private val cues: List<CaptionCue>,
    private val current: Int,
    private val now: Long,
    private val query: String,
    private val player: PlayerState,
    private val onJumped: () -> Unit,
    private val following: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(content: LazyListScope) {
        content.itemsIndexed(items, key = { _, index -> index }) { _, index ->
            val cue = cues[index]
            // Active only while now is within 1.5 s after the end: with endMs 10000, a now of
            // 11499 is active and 11500 is not.
            val active = index == current && now < cue.endMs + 1500
            val played = index < current
            val function = remember(player, cue, query, onJumped) {
                {
                    player.seekTo(cue.startMs)
                    following.value = true
                    // onJumped is called only while a query is entered.
                    if (query.length > 0) {
                        onJumped()
                    }
                }
            }
            TranscriptRow(cue, active, played, now, query, function)
        }
    }
}
