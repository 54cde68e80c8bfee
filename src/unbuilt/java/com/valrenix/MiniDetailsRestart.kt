/*
 * Replays a MiniDetails call with the stored state and shown flag on the composer passed to
 * invoke.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

@Suppress("UNUSED_PARAMETER")
internal class MiniDetailsRestart(
    private val state: PlayerState,
    private val shown: Boolean,
    private val changed: Int,
    variant: Int,
) : (ComposerImpl, Int) -> Unit {
    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // changed gets its lowest bit set before going through updateChangedFlags.
        MiniDetails(
            state,
            shown,
            composer,
            AnchoredGroupPath.updateChangedFlags(changed or 1),
        )
    }
}
