package com.valrenix

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap

public class ChannelKtExternalSyntheticLambda14(
    public val headHeight: Float,
    public val headInset: Float,
    public val state: ChannelState,
    public val palette: ArtworkPalette,
    public val expandedShelves: SnapshotStateMap<Int, Boolean>,
    public val onVideo: Function1<*, *>,
    public val onShort: Function1<*, *>,
    public val onPlaylist: Function1<*, *>,
    public val headState: ParcelableSnapshotMutableFloatState,
    public val onShelf: Function1<*, *>
) : (LazyListIntervalContent) -> Unit {
    /**
     * Item order is the head, one fixed item, the featured item when both home and featured exist,
     * then each shelf.
     */
    public override fun invoke(content: LazyListIntervalContent) {
        channelScrollHead_4j6BHR0(content, headState.floatValue, headHeight, headInset)
        val shelfAction = LiveKtExternalSyntheticLambda2(onShelf, onPlaylist, 3)
        content.item(content = lambda1622419544)
        val home = state.home
        if (home != null) {
            val featured = home.featured
            if (featured != null) {
                val featuredItem = ChannelKtExternalSyntheticLambda27(featured, palette, onVideo, 2)
                content.item(key = "featured", content = ComposableLambdaImpl(-1909154833, featuredItem, true))
            }
        }
        // Keys come from the shelf index, so reordering shelves changes every key after the move.
        state.shelves.forEachIndexed { i, shelf ->
            if (!shelf.shorts.isEmpty()) {
                val shortsRow = UpdaterKtExternalSyntheticLambda6(shelf, palette, onShort, shelfAction, 2)
                content.item(key = "shelf-$i", content = ComposableLambdaImpl(-1766912755, shortsRow, true))
            } else {
                val videos = shelf.videos
                val playlists = shelf.playlists
                // Only the first non-empty kind is shown, checked as videos, then playlists, then
                // channels.
                val size = if (!videos.isEmpty()) videos.size else if (!playlists.isEmpty()) playlists.size else shelf.channels.size
                // A shelf with nothing to show adds no items, not even a title.
                if (size != 0) {
                    // A missing map entry counts as collapsed.
                    val expanded = expandedShelves[i] == true
                    // collapsed shelves show at most four entries
                    val shown = if (expanded) size else if (size > 4) 4 else size
                    val title = ChannelKtExternalSyntheticLambda27(shelf, palette, shelfAction, 3)
                    content.item(key = "shelf-$i-title", content = ComposableLambdaImpl(2016594184, title, true))
                    if (!videos.isEmpty()) {
                        val itemKey = ChannelKtExternalSyntheticLambda57(i, shelf, 0)
                        val itemContent = LiveKtExternalSyntheticLambda0(1, shelf, palette, onVideo)
                        content.items(shown, itemKey, itemContent = ComposableLambdaImpl(-1641603993, itemContent, true))
                    } else if (!playlists.isEmpty()) {
                        val itemKey = ChannelKtExternalSyntheticLambda57(i, shelf, 1)
                        val itemContent = LiveKtExternalSyntheticLambda0(2, shelf, palette, onPlaylist)
                        content.items(shown, itemKey, itemContent = ComposableLambdaImpl(-1663653282, itemContent, true))
                    } else {
                        val itemKey = ChannelKtExternalSyntheticLambda57(i, shelf, 2)
                        val itemContent = ChannelKtExternalSyntheticLambda62(shelf, palette, 0)
                        content.items(shown, itemKey, itemContent = ComposableLambdaImpl(-2125177282, itemContent, true))
                    }
                    // The more item appears whenever there are over four entries, expanded or not,
                    // and gets the current expanded flag.
                    if (size > 4) {
                        val more = ChannelKtExternalSyntheticLambda63(expandedShelves, i, expanded, palette)
                        content.item(key = "shelf-$i-more", content = ComposableLambdaImpl(1419352981, more, true))
                    }
                    content.item(key = "shelf-$i-gap", content = lambda569232049)
                }
            }
        }
    }
}
