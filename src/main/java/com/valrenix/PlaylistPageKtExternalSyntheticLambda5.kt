/*
 * Builds the playlist page's lazy column from the captured feed state and callbacks. It always
 * adds a header item. It then adds exactly one of these: an error item, a loading skeleton, an
 * empty state, or the videos. After the videos it adds a trailing skeleton while more may arrive.
 * The grid flag and the column count decide whether the videos appear as rows, as one card each,
 * or as multi-column rows.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

class PlaylistPageKtExternalSyntheticLambda5(
    @JvmField val feed: FeedState,
    @JvmField val videos: List<VideoItem>,
    @JvmField val columns: Int,
    @JvmField val grid: Boolean,
    @JvmField val palette: ArtworkPalette,
    @JvmField val ref: PlaylistRef,
    @JvmField val author: String,
    @JvmField val authorId: String?,
    @JvmField val onPlay: (List<VideoItem>, Int) -> Unit,
    @JvmField val onShuffle: (List<VideoItem>) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(LazyColumn: LazyListScope) {
        val header = PlaylistPageKtExternalSyntheticLambda6(this.ref, this.author, this.authorId, this.videos, this.feed, this.palette, this.onPlay, this.onShuffle)
        LazyColumn.item(key = "header") { header(this) }
        // The error replaces the list only when no videos have loaded. If videos are present, it
        // falls through and they render normally.
        if (this.feed.error != null && this.videos.isEmpty()) {
            // The retry refreshes the feed.
            val error = FeedErrorItem(false, this.feed.error ?: "", this.feed::refresh)
            LazyColumn.item(content = error.content)
            return
        }
        if (this.videos.isEmpty() && (this.feed.loading || !this.feed.loaded)) {
            val skeleton = PlaylistPageKtExternalSyntheticLambda8(0, this.grid)
            LazyColumn.item { skeleton(this) }
            return
        }
        // This is reached only with no videos, no error, loading finished and loaded set, which is
        // a settled empty playlist.
        if (this.videos.isEmpty()) {
            val empty = ChannelButtonContent(2, this.palette)
            LazyColumn.item { empty.invoke(this) }
            return
        }
        // One click handler is shared by all three layouts.
        val onClick = LiveLambda2(this.onPlay, this.videos, 16)
        if (!this.grid) {
            val list = this.videos
            val rows = PlaylistPageLambda14(list, this.palette, onClick, 0)
            val key = SearchPageLambda7(2, list)
            LazyColumn.items(list.size, key = { key(it) as Any }) { index -> rows(this, index, currentComposer, 0) }
        } else if (this.columns <= 1) {
            val list2 = this.videos
            val cards = PlaylistPageLambda14(list2, this.palette, onClick, 1)
            val key = SearchPageLambda7(3, list2)
            LazyColumn.items(list2.size, key = { key(it) as Any }) { index -> cards(this, index, currentComposer, 0) }
        } else {
            // One lazy item per row of `columns` videos
            val list3 = this.videos.chunked(this.columns)
            // For example, 7 videos in 3 columns chunk into rows of 3, 3 and 1, which makes 3 lazy
            // items with a short last row.
            val gridRows = PlaylistPageLambda18(list3, this.columns, this.videos, this.palette, onClick)
            // A row is keyed by the id of its first video.
            LazyColumn.items(list3.size, key = { list3[it].first().id }) { index -> gridRows(this, index, currentComposer, 0) }
        }
        // This trailing skeleton follows the videos only while a load runs or the feed reports
        // more pages.
        if (this.feed.loading || this.feed.hasMore) {
            val more = PlaylistPageKtExternalSyntheticLambda8(1, this.grid)
            LazyColumn.item { more(this) }
        }
    }
}
