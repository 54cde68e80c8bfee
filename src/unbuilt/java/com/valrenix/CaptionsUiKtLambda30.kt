package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Restarts [CaptionStatus] with the arguments it was first called with.
 */
internal class CaptionsUiKtLambda30(
    private val state: CaptionsState,
    private val choice: CaptionChoice,
    private val size: Float,
    changed: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments are fixed at construction; the constructor's changed value is not stored.
        val content: @Composable () -> Unit = {
            when (this.classId) {
                // Both branches make the same call with the same arguments.
                0 -> CaptionStatus(this.state, this.choice, this.size)
                else -> CaptionStatus(this.state, this.choice, this.size)
            }
        }
        // A composable lambda compiles to (Composer, Int) -> Unit, so it runs straight in the given composer.
        val restart = content as (Composer, Int) -> Unit
        // The flags passed in are ignored, and 1 is always used.
        restart(composer, 1)
    }
}
