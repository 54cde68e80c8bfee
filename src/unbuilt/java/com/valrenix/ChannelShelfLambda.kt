package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState

/** Playlist/shelf tab body: shelf items + paging tail. */
private class ChannelShelfLambda(
    private val headerTop: Float,
    private val headerBottom: Float,
    private val shelf: PlaylistShelf,
    private val gridColumns: Int,
    private val state: ChannelState,
    private val palette: ArtworkPalette,
    private val onItemClick: (FeedSection.Box.Item) -> Unit,
    private val emptyRes: Int,
    private val tailSpacing: Float,
    private val scrollState: MutableFloatState,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.channelScrollHead(scrollState.floatValue, headerTop, headerBottom)
        listScope.pageGap()
        val shelfItems = shelf.items
        // List mode uses one rail per item. Grid mode with one column uses one card per item.
        if (!state.gridView) {
            listScope.items(
                count = shelfItems.size,
                key = { index -> shelfItems[index].url },
                itemContent = { index ->
                    ChannelVideoRail(shelfItems[index], palette, onItemClick)
                },
            )
        } else if (gridColumns <= 1) {
            listScope.items(
                count = shelfItems.size,
                key = { index -> shelfItems[index].url },
                itemContent = { index ->
                    ChannelVideoCard(shelfItems[index], palette, onItemClick)
                },
            )
        } else {
            // Grid with several columns: one lazy row per chunk of items
            val rows = shelfItems.chunked(gridColumns)
            // Each row is keyed by its first item's url, which stays unique when urls are unique.
            // For example, 7 items in 3 columns give rows of 3, 3 and 1.
            listScope.items(
                count = rows.size,
                key = { index -> rows[index].firstOrNull()?.url ?: rows[index].hashCode() },
                itemContent = { index ->
                    ChannelVideoChunk(rows[index], gridColumns, palette, onItemClick)
                },
            )
        }
        // The tail keeps loading while a next page exists or before the first load finishes. An
        // error shows only with no items.
        listScope.feedTail(
            loading = shelf.loading || shelf.next != null || !shelf.loaded,
            error = shelf.error.takeIf { shelf.items.isEmpty() },
            onRetry = shelf::retry,
            emptyResId = emptyRes.takeIf {
                // The empty text needs a completed load with no error and no items.
                shelf.loaded && !shelf.loading && shelf.error == null && shelf.items.isEmpty()
            },
            empty = shelf.items.isEmpty(),
            tint = palette.onBackgroundVariant,
            tailSpacing = tailSpacing,
            skeleton = if (state.gridView) ChannelBone.PlaylistCard else ChannelBone.PlaylistRow,
        )
    }
}
