package com.valrenix

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.harshguruji.yt.R

public class ChannelKtExternalSyntheticLambda17(
    public val headHeight: Float,
    public val headInset: Float,
    public val filters: List<*>,
    public val feed: FeedState,
    public val columns: Int,
    public val state: ChannelState,
    public val palette: ArtworkPalette,
    public val onVideo: Function1<*, *>,
    public val tailDp: Float,
    public val headState: ParcelableSnapshotMutableFloatState
) : (LazyListIntervalContent) -> Unit {
    public override fun invoke(content: LazyListIntervalContent) {
        channelScrollHead_4j6BHR0(content, headState.floatValue, headHeight, headInset)
        // Without filters, a gap item takes the place of the filter row.
        if (!filters.isEmpty()) {
            val filterRow = ScreensKtExternalSyntheticLambda5(filters, feed, 3)
            content.item(key = "channel-filters", content = ComposableLambdaImpl(1056053763, filterRow, true))
        } else {
            pageGap(content)
        }
        // Items come from feed.videos directly; there is no search mode here.
        channelVideoItems(content, feed.videos, columns, state.gridView, palette, onVideo)
        // Pending while loading, while more pages remain, or before the first load.
        val boolean = if (feed.loading || feed.hasMore || !feed.loaded) true else false
        // The error shows only when the feed has no videos.
        val str = if (!feed.videos.isEmpty()) null else feed.error
        val function2 = feed::refresh
        // The empty message appears only once the feed reports it loaded empty.
        val int = if (feed.loadedEmpty) R.string.ui_channel_no_live else null
        val boolean2 = feed.videos.isEmpty()
        val channelBone = if (state.gridView) ChannelBone.VideoCard else ChannelBone.VideoRow
        feedTail_YHZAvTU(content, boolean, str, function2, int, boolean2, palette.onBackgroundVariant, tailDp, channelBone)
    }
}
