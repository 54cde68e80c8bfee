/*
 * Fills a lazy list with a playlist shelf tab. It emits the shared scroll head and page gap, then
 * lays out the shelf items one of three ways, then adds a paging tail driven by the shelf's own
 * loading fields. The layout depends on state.gridView and gridColumns.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Playlist/shelf tab body: shelf items + paging tail. */
internal class ChannelShelfLambda(
    private val headerTop: Dp,
    private val headerBottom: Dp,
    private val shelf: PlaylistShelf,
    private val gridColumns: Int,
    private val state: ChannelState,
    private val palette: ArtworkPalette,
    private val onItemClick: (PlaylistRef) -> Unit,
    private val emptyRes: Int,
    private val tailSpacing: Dp,
    private val scrollState: MutableFloatState,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.channelScrollHead(scrollState.floatValue.dp, headerTop, headerBottom)
        listScope.pageGap()
        val shelfItems = shelf.items
        // The cast is unchecked, so every value the item renderer passes to open must really be a
        // PlaylistRef, or the call fails at run time.
        @Suppress("UNCHECKED_CAST") val open = onItemClick as (Any?) -> Unit
        // With gridView off, each shelf item is its own list entry, rendered with 1 as the last
        // argument.
        if (!state.gridView) {
            listScope.items(
                count = shelfItems.size,
                key = { index -> shelfItems[index].id },
                itemContent = { index ->
                    ChannelVideoItemsInlined4(shelfItems, palette, open, 1).invoke(this, index, currentComposer, 0)
                },
            )
        } else if (gridColumns <= 1) {
            // A grid with one column keeps one entry per item, as the list view does, but passes 2
            // instead of 1.
            listScope.items(
                count = shelfItems.size,
                key = { index -> shelfItems[index].id },
                itemContent = { index ->
                    ChannelVideoItemsInlined4(shelfItems, palette, open, 2).invoke(this, index, currentComposer, 0)
                },
            )
        } else {
            // Grid with several columns: one lazy row per chunk of items
            val rows = shelfItems.chunked(gridColumns)
            // chunked leaves a shorter last row, so 7 items in 3 columns give rows of 3, 3 and 1.
            // Each row is keyed by its first item's id, so a row's key changes when items shift
            // across row boundaries.
            listScope.items(
                count = rows.size,
                key = { index -> rows[index].firstOrNull()?.id ?: rows[index].hashCode() },
                itemContent = { index ->
                    ChannelVideoItemsInlined12(rows, gridColumns, palette, onItemClick, 1).invoke(this, index, currentComposer, 0)
                },
            )
        }
        // This tail uses the same rules as the posts tail, applied to the shelf. The skeleton skin
        // follows the current view, cards for the grid and rows otherwise.
        listScope.feedTail(
            loading = shelf.loading || shelf.next != null || !shelf.loaded,
            error = shelf.error.takeIf { shelf.items.isEmpty() },
            onRetry = { shelf.retry() },
            emptyText = emptyRes.takeIf {
                shelf.loaded && !shelf.loading && shelf.error == null && shelf.items.isEmpty()
            },
            longFormAny = shelf.items.isEmpty(),
            color = palette.onBackgroundVariant,
            lift = tailSpacing,
            skin = if (state.gridView) ChannelBone.PlaylistCard else ChannelBone.PlaylistRow,
        )
    }
}
