/*
 * Fills the channel videos tab's lazy list with a header, a filter row, the given videos as grid
 * cards or rows, and then a feed tail. The tail's loading, error, retry and empty-message inputs
 * come from the search state while searching, and otherwise from the feed.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.harshguruji.yt.R

public class ChannelKtExternalSyntheticLambda15(
    public val headHeight: Dp,
    public val headInset: Dp,
    public val videos: List<VideoItem>,
    public val columns: Int,
    public val state: ChannelState,
    public val palette: ArtworkPalette,
    public val onVideo: Function1<*, *>,
    public val searching: Boolean,
    public val tailDp: Dp,
    public val feed: FeedState,
    public val headState: MutableFloatState,
    public val filters: List<*>
) : (LazyListScope) -> Unit {
    public override fun invoke(content: LazyListScope) {
        content.channelScrollHead(headState.floatValue.dp, headHeight, headInset)
        val filterRow = ChannelItemContent(filters, feed, state)
        content.item(key = "channel-filters", content = filterRow.content)
        // The videos list may be search results. The else branch below reads feed.videos for its
        // checks, not this list.
        content.channelVideoItems(videos, columns, state.gridView, palette, onVideo as (VideoItem) -> Unit)
        val rowBone = ChannelBone.VideoRow
        val cardBone = ChannelBone.VideoCard
        if (searching) {
            // The tail keeps loading while a search runs or a next page token exists.
            val boolean = if (state.searchLoading || state.searchNext != null) true else false
            // An error is passed only when there are no results to show.
            val str = if (!videos.isEmpty()) null else state.searchError
            // Retry reruns the current searchQuery through updateSearch.
            val function = ChannelKtExternalSyntheticLambda16(state, 6)
            // The empty message appears only after a finished search with no error and no results.
            val int = if (!state.searchLoading && state.searchError == null && videos.isEmpty()) R.string.channel_search_empty else null
            val boolean2 = videos.isEmpty()
            // The placeholder shape follows the layout: cards for grid view, rows for list view.
            val channelBone = if (state.gridView) cardBone else rowBone
            content.feedTail(boolean, str, function, int, boolean2, palette.onBackgroundVariant, tailDp, channelBone)
        } else {
            // The tail stays in loading mode before the first load completes, so the empty message
            // cannot show early.
            val boolean2 = if (feed.loading || feed.hasMore || !feed.loaded) true else false
            val str3 = if (!feed.videos.isEmpty()) null else feed.error
            val function2 = feed::refresh
            // This empty message depends only on loadedEmpty.
            val int2 = if (feed.loadedEmpty) R.string.ui_channel_no_videos else null
            val boolean4 = feed.videos.isEmpty()
            val channelBone2 = if (state.gridView) cardBone else rowBone
            content.feedTail(boolean2, str3, function2, int2, boolean4, palette.onBackgroundVariant, tailDp, channelBone2)
        }
    }
}
