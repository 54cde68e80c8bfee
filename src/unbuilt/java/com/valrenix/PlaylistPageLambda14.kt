package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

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
        val composer = composerArg as ComposerImpl
        var changed = changedArg as Int
        when (kind) {
            0 -> {
                // If the caller left the index's state bits unset, they are computed here: 32
                // means changed, 16 means unchanged.
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changed(index)) 32 else 16
                }
                // The row is skipped only when the index is known to be unchanged and bit 0 does
                // not force execution.
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    // index must be within videos, and the element must be a VideoItem, or the
                    // cast throws.
                    val item = videos[index] as VideoItem
                    val clickHandler = onItemClick
                    // The click callback is rebuilt when the handler or the index changes; the
                    // index test reuses the 32 "changed" state from above.
                    val invalid = composer.changed(clickHandler) or ((changed and 0x70) == 32)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        // Kind 1 tags this as the row callback. All PlaylistPageLambda21 kinds
                        // behave the same.
                        onClick = PlaylistPageLambda21(clickHandler, index, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    ChannelFlowKt.ChannelVideoRow(item, palette, onClick as Function0<*>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.changed(index)) 32 else 16
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
                    val item = videos[index] as VideoItem
                    val clickHandler = onItemClick
                    val invalid = composer.changed(clickHandler) or ((changed and 0x70) == 32)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        onClick = PlaylistPageLambda21(clickHandler, index, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    ChannelFlowKt.ChannelFeedVideo(item, palette, onClick as Function0<*>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
