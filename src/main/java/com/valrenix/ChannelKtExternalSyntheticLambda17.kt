/*
 * Fills the channel live tab's lazy list with a header, then a filter row when filters exist or
 * else a gap. It then adds the feed's videos as cards or rows and closes with a feed tail. All
 * loading, error, retry and empty state comes from the feed, and the empty message names the
 * missing live videos.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.harshguruji.yt.R

public class ChannelKtExternalSyntheticLambda17(
    public val headHeight: Dp,
    public val headInset: Dp,
    public val filters: List<*>,
    public val feed: FeedState,
    public val columns: Int,
    public val state: ChannelState,
    public val palette: ArtworkPalette,
    public val onVideo: Function1<*, *>,
    public val tailDp: Dp,
    public val headState: MutableFloatState
) : (LazyListScope) -> Unit {
    public override fun invoke(content: LazyListScope) {
        content.channelScrollHead(headState.floatValue.dp, headHeight, headInset)
        if (!filters.isEmpty()) {
            val filterRow = ScreensKtExternalSyntheticLambda5(filters, feed, 3)
            // The filter row is composed directly with the current composer and changed flags 0.
            content.item(key = "channel-filters") { filterRow(this, currentComposer, 0) }
        } else {
            // Without filters, the gap still spaces the first item away from the header.
            content.pageGap()
        }
        content.channelVideoItems(feed.videos, columns, state.gridView, palette, onVideo as (VideoItem) -> Unit)
        // Before the first load completes, loaded is false, so the tail shows loading rather than
        // the empty message.
        val boolean = if (feed.loading || feed.hasMore || !feed.loaded) true else false
        // The error reaches the tail only when there are no videos to show.
        val str = if (!feed.videos.isEmpty()) null else feed.error
        val function2 = feed::refresh
        // The empty message appears only when the feed reports loadedEmpty.
        val int = if (feed.loadedEmpty) R.string.ui_channel_no_live else null
        val boolean2 = feed.videos.isEmpty()
        val channelBone = if (state.gridView) ChannelBone.VideoCard else ChannelBone.VideoRow
        content.feedTail(boolean, str, function2, int, boolean2, palette.onBackgroundVariant, tailDp, channelBone)
    }
}
