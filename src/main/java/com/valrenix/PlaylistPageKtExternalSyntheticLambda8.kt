/*
 * Draws the playlist loading placeholder, as video cards in grid mode and as rows otherwise.
 * Variant 0 passes true as ChannelTabSkeleton's second argument, and any other variant passes
 * false.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PlaylistPageKtExternalSyntheticLambda8(
    @JvmField
    val variant: Int,
    @JvmField
    val grid: Boolean
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        when (this.variant) {
            0 -> {
                ChannelTabSkeleton(if (this.grid) ChannelBone.VideoCard else ChannelBone.VideoRow, true)
            }
            else -> {
                ChannelTabSkeleton(if (this.grid) ChannelBone.VideoCard else ChannelBone.VideoRow, false)
            }
        }
    }
}
