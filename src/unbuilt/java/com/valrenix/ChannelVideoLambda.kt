/*
 * Calls one of two video composables with the captured item, palette and click callback, taking
 * the Composer from its first argument and ignoring the second.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes a channel video with the captured arguments.
class ChannelVideoLambda(
    val item: VideoItem,
    val palette: ArtworkPalette,
    val function: Function0<Unit>,
    changed: Int,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val `$composer` = p1 as Composer?
        when(this.kind) {
            0 -> {
                ChannelFeedVideo(this.item, this.palette, this.function, `$composer`, updateChangedFlags(1))
            }
            else -> {
                ChannelVideoRow(this.item, this.palette, this.function, `$composer`, updateChangedFlags(1))
            }
        }
    }
}
