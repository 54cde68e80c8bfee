package com.valrenix

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.`RootMeasurePolicy$measure$3`

class ScreensLambda48(
    private val enabled: Boolean,
    private val data: LibraryData,
    private val list: List<*>,
    private val onClick: Function1<*, *>,
    private val onPage: Function1<*, *>,
    private val onAction: Function0<*>
) : Function1<LazyListIntervalContent, Unit> {
    /**
     * These keys must stay unique across all items so scroll position and item state follow the
     * right entry.
     */
    override fun invoke(argument: LazyListIntervalContent) {
        LazyListIntervalContent.`item$default`(argument, "page-title", BellKt.`lambda$1785508373`, 2)
        LazyListIntervalContent.`item$default`(argument, "historyTitle", BellKt.`lambda$889623628`, 2)
        val history = `ScreensKt$$ExternalSyntheticLambda0`(enabled, data, list, onClick)
        LazyListIntervalContent.`item$default`(
            argument,
            "history",
            ComposableLambdaImpl(776013133, history, true),
            2
        )
        // When enabled is false, the playlists section is replaced by a single sign-in nudge built
        // with onAction.
        if (enabled) {
            LazyListIntervalContent.`item$default`(argument, "playlistsTitle", BellKt.`_lambda$_536763792`, 2)
            // The fixed entries are appended after the user's playlists, so they always come last.
            val listOf = listOf(PlaylistRef("WL", "Watch later", null, null), PlaylistRef("LL", "Liked videos", null, null))
            // Playlists shown two per row
            val chunked = data.playlists.plus(listOf).chunked(2)
            val keyOf = `LiveKt$$ExternalSyntheticLambda9`(13)
            // This counts rows, not playlists: 5 playlists plus the 2 fixed entries give 4 rows,
            // and the last row holds one.
            val size = chunked.size
            val keys = `FeedsKt$videoCards__GLGcWc$$inlined$items$default$2`(keyOf, chunked, 10)
            val contentTypes = `RootMeasurePolicy$measure$3`(12, chunked)
            val rowContent = `FeedsKt$videoCards__GLGcWc$$inlined$items$default$4`(1, chunked, onPage)
            argument.items(size, keys, contentTypes, ComposableLambdaImpl(-632812321, rowContent, true))
        } else {
            val nudge = `ScreensKt$$ExternalSyntheticLambda2`(0, onAction)
            LazyListIntervalContent.`item$default`(
                argument,
                "signInNudge",
                ComposableLambdaImpl(-1367171911, nudge, true),
                2
            )
        }
    }
}
