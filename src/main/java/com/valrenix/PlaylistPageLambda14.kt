package com.valrenix

import androidx.compose.runtime.remember

/** Item content for a list of videos; [kind] 0 draws a video row, any other value a feed video. */
class PlaylistPageLambda14(
    @JvmField val videos: List<Any?>,
    @JvmField val palette: ArtworkPalette,
    @JvmField val onItemClick: LiveLambda2,
    @JvmField val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override operator fun invoke(
        scopeArg: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val index = indexArg as Int
        when (kind) {
            0 -> composeWith(composerArg, changedArg) {
                // index must be within videos, and the element must be a VideoItem, or the
                // cast throws.
                val item = videos[index] as VideoItem
                val clickHandler = onItemClick
                // The click callback is rebuilt when the handler or the index changes.
                // Kind 1 tags this as the row callback. All PlaylistPageLambda21 kinds
                // behave the same.
                val onClick = remember(clickHandler, index) { PlaylistPageLambda21(clickHandler, index, 1) }
                ChannelVideoRow(item, palette) { onClick() }
            }
            else -> composeWith(composerArg, changedArg) {
                val item = videos[index] as VideoItem
                val clickHandler = onItemClick
                val onClick = remember(clickHandler, index) { PlaylistPageLambda21(clickHandler, index, 0) }
                ChannelFeedVideo(item, palette) { onClick() }
            }
        }
        return Unit
    }
}
