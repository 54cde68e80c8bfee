/*
 * Acts as a function over a LazyListScope and adds the page's items in a fixed order: scroll head,
 * a gap, rows of shorts, then a feed tail. The tail shows loading, error or empty text depending
 * on the feed's flags.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R

// Lazy list content of the channel's shorts page: scroll head, rows of shorts and the feed tail.
internal class ChannelListContent(
    private val headTop: Dp,
    private val headHeight: Dp,
    private val feed: FeedState,
    private val columns: Int,
    private val palette: ArtworkPalette,
    private val tailPadding: Dp,
    private val scrollProgress: MutableFloatState,
    private val onOpen: (ShortsList) -> Unit,
    private val channel: ChannelState
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.channelScrollHead(scrollProgress.floatValue.dp, headTop, headHeight)
        scope.pageGap()
        // Each row holds up to columns videos. For example, 7 videos with 3 columns give rows of
        // 3, 3 and 1.
        val rows = feed.videos.chunked(columns)
        // Rows are keyed by their first video's id, and chunked never yields an empty row.
        scope.itemsIndexed(rows, key = { _, row -> row.first().id }) { index, _ ->
            ShortsRowItem(index, rows, columns, feed, palette, onOpen, channel)
        }
        // The loading tail shows while a load is running, while more pages remain, or before the
        // first load finishes.
        val loadingMore = feed.loading || feed.hasMore || !feed.loaded
        val error = feed.error
        // An error is passed to the tail only when there are no videos, so loaded rows stay
        // visible.
        val shownError = if (feed.videos.isEmpty()) error else null
        val emptyText = if (feed.loadedEmpty) R.string.ui_channel_no_shorts else null
        val empty = feed.videos.isEmpty()
        scope.feedTail(
            loadingMore,
            shownError,
            feed::refresh,
            emptyText,
            empty,
            palette.onBackgroundVariant,
            tailPadding,
            ChannelBone.Shorts
        )
    }
}
