/*
 * Calls ChannelSortMenuOverlay again with the captured haze state and backdrop, reading the
 * Composer from its first argument.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.valrenix.backdrop.backdrops.SnapshotBackdrop

import dev.chrisbanes.haze.HazeState

// Recomposes ChannelSortMenuOverlay with the captured arguments.
class ChannelSortMenuLambda(
    val state: HazeState,
    val backdrop: SnapshotBackdrop,
    changed: Int,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        // Both branches make the same call, so kind does not change the result; the flags passed
        // are always updateChangedFlags(7), whatever changed was given.
        when (kind) {
            0 -> {
                val `$composer` = p1 as Composer?
                ChannelSortMenuOverlay(state, backdrop, `$composer`, updateChangedFlags(7))
            }
            else -> {
                val `$composer` = p1 as Composer?
                ChannelSortMenuOverlay(state, backdrop, `$composer`, updateChangedFlags(7))
            }
        }
    }

}
