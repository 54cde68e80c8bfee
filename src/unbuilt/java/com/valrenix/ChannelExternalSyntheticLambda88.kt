/*
 * Composes a badge for a playlist, either the channel version or the search page version.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

class ChannelExternalSyntheticLambda88(
    val playlist: PlaylistRef,
    val modifier: Modifier,
    changed: Int,
    val switchingField: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // 0 picks the channel badge and any other value picks the search badge; both ignore the
        // incoming changed flags and pass ones derived from 1.
        when (switchingField) {
            0 -> ChannelKt.PlaylistBadge(
                playlist,
                modifier,
                composer,
                AnchoredGroupPath.updateChangedFlags(1)
            )
            else -> SearchPageKt.SearchPlaylistBadge(
                playlist,
                modifier,
                composer,
                AnchoredGroupPath.updateChangedFlags(1)
            )
        }
    }
}
