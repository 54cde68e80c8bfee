package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Restarts [TranscriptRow] with the arguments it was first called with.
 */
internal class CaptionsUiKtLambda17(
    private val cue: CaptionCue,
    private val active: Boolean,
    private val played: Boolean,
    private val now: Long,
    private val query: String,
    private val onJumped: () -> Unit,
    changed: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The flags passed in are ignored; the stored arguments are replayed with a fixed flag value
     * of 1.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Every argument is captured at construction, so each restart redraws the same row.
        val content: @Composable () -> Unit = { TranscriptRow(cue, active, played, now, query, onJumped) }
        // A composable lambda compiles to (Composer, Int) -> Unit, so it runs straight in the given composer.
        val restart = content as (Composer, Int) -> Unit
        restart(composer, 1)
    }
}
