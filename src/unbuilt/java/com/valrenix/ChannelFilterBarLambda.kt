/*
 * Calls ChannelFilterBar with the nine captured values in declaration order, taking the Composer
 * from its first argument and ignoring the second. The changed flags are OR-ed with 1 and passed
 * through updateChangedFlags on every call, and defaults is passed through unchanged.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes ChannelFilterBar with the captured arguments.
class ChannelFilterBarLambda(
    val chips: List<FeedChip>,
    val selectedChip: FeedChip,
    val isGlassed: Boolean,
    val selectedPlaylistId: String,
    val onPlaylistChipSelected: (String) -> Unit,
    val onPlaylistNavigate: Function0<Unit>,
    val canCreatePlaylist: Boolean,
    val onSortChipSelected: Function3<*, *, *, *>,
    val onSelectPlaylist: (String) -> Unit,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // A null Composer is allowed by the cast and handed to ChannelFilterBar as is.
        val `$composer` = p1 as Composer?
        ChannelFilterBar(
            this.chips,
            this.selectedChip,
            this.isGlassed,
            this.selectedPlaylistId,
            this.onPlaylistChipSelected,
            this.onPlaylistNavigate,
            this.canCreatePlaylist,
            this.onSortChipSelected,
            this.onSelectPlaylist,
            `$composer`,
            updateChangedFlags(this.changed or 1),
            this.defaults,
        )
    }
}
