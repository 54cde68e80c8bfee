/*
 * Composable callback that calls PlaylistScreen with the captured arguments and runs no skip
 * check, so every invoke composes the screen. Its flags come from updateChangedFlags applied to a
 * fixed value, and the constructor's changed argument is not stored.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Recomposes the playlist screen with the captured arguments. */
class PlaylistPageLambda32(
    @JvmField val playlist: PlaylistRef,
    @JvmField val feedState: FeedState,
    @JvmField val padding: PaddingValuesImpl,
    @JvmField val flag: Boolean,
    @JvmField val content: Function2<*, *, *>,
    @JvmField val onAction: Function1<*, *>,
    itemMap: Map<*, *>,
    @JvmField val onSelect: Function1<*, *>,
    changed: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * The map is stored as Any? and cast back to Map<*, *> in invoke. The cast holds because the
     * constructor accepts only a Map.
     */
    @JvmField val itemMap: Any? = itemMap

    override operator fun invoke(
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val composer = composerArg as ComposerImpl
        val changedFlags = AnchoredGroupPath.updateChangedFlags(12582913)
        PlaylistPageKt.PlaylistScreen(
            playlist,
            feedState,
            padding,
            flag,
            content,
            onAction,
            itemMap as Map<*, *>,
            onSelect,
            composer,
            changedFlags,
        )
        return Unit
    }
}
