/*
 * Composes a playlist entry either as a row or as a card, picked by switchingField.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

class ChannelExternalSyntheticLambda85(
    val playlist: PlaylistRef,
    val palette: ArtworkPalette,
    val onClick: Function0<Unit>,
    changed: Int,
    val switchingField: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Only 0 gives PlaylistRow, and every other value gives ChannelPlaylistCard; both calls
        // ignore the incoming changed argument and pass flags built from 1.
        when (switchingField) {
            0 -> ChannelKt.PlaylistRow(
                playlist,
                palette,
                onClick,
                composer,
                AnchoredGroupPath.updateChangedFlags(1)
            )
            else -> ChannelKt.ChannelPlaylistCard(
                playlist,
                palette,
                onClick,
                composer,
                AnchoredGroupPath.updateChangedFlags(1)
            )
        }
    }
}
