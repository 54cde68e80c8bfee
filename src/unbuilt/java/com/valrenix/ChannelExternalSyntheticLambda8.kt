package com.valrenix

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.pager.PagerScopeImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.internal.Utils_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateMap
import coil.network.HttpException
import com.harshguruji.yt.R
import com.valrenix.backdrop.effects.BlurKt

class ChannelExternalSyntheticLambda8(
    val tabs: List<*>,
    val channelState: ChannelState,
    val homeListState: LazyListState,
    val contentPadding: PaddingValuesImpl,
    val topInset: Float,
    val bottomInset: Float,
    val palette: ArtworkPalette,
    val onVideoClick: Function1<*, *>,
    val onShortClick: Function1<*, *>,
    val onPlaylistClick: Function1<*, *>,
    val onHomeAction: Function1<*, *>,
    val videosListState: LazyListState,
    val videoFilters: List<*>,
    val columnCount: Int,
    val cardWidth: Float,
    val pagerState: DefaultPagerState,
    val liveListState: LazyListState,
    val shortsListState: LazyListState,
    val showsListState: LazyListState,
    val podcastsListState: LazyListState,
    val playlistsListState: LazyListState,
    val postsListState: LazyListState,
    val aboutListState: LazyListState,
    val details: ChannelDetails,
    val expandedShelves: SnapshotStateMap<Int, Boolean>,
    val headerOffset: ParcelableSnapshotMutableFloatState,
) : Function4<PagerScopeImpl, Int, ComposerImpl, Int, Unit> {
    override fun invoke(
        pagerScope: PagerScopeImpl,
        page: Int,
        composer: ComposerImpl,
        flags: Int,
    ) {
        // An index past the end of tabs, or a null entry, composes nothing for this page. A
        // non-null entry that is not a ChannelTab fails the cast.
        val channelTab = tabs.getOrNull(page) as ChannelTab? ?: return
        val currentDetails = channelState.details
        // The effect block is rebuilt only when channelState or the tab's ordinal changes.
        val effectKeysChanged = composer.changed(channelState) or composer.changed(channelTab.ordinal)
        var effect = composer.rememberedValue()
        if (effectKeysChanged || effect === Composer.Empty) {
            effect = `ChannelKt$ChannelPagerBody$4$1$1$1`(channelState, channelTab, null)
            composer.updateRememberedValue(effect)
        }
        // The effect restarts when the tab or channelState.details changes. Its block can
        // therefore be kept while details move on.
        AnchoredGroupPath.LaunchedEffect(channelTab, currentDetails, effect as Function2<*, *, *>, composer)
        // Each branch opens one replace group and closes it before leaving, so the composer's
        // group nesting stays balanced.
        when (channelTab.ordinal) {
            0 -> {
                composer.startReplaceGroup(389576321)
                // The item lambda is rebuilt only when one of these inputs changes.
                // expandedShelves and headerOffset are captured without being compared.
                val invalid = composer.changed(topInset) or composer.changed(bottomInset) or
                    composer.changed(channelState) or composer.changed(palette) or
                    composer.changed(onVideoClick) or composer.changed(onShortClick) or
                    composer.changed(onPlaylistClick) or composer.changed(onHomeAction)
                var content = composer.rememberedValue()
                if (invalid || content === Composer.Empty) {
                    content = ChannelExternalSyntheticLambda14(topInset, bottomInset, channelState, palette, expandedShelves, onVideoClick, onShortClick, onPlaylistClick, headerOffset, onHomeAction)
                    composer.updateRememberedValue(content)
                }
                // All list pages fill the page and share contentPadding. Each page keeps its own
                // LazyListState, so scroll position survives swiping between tabs.
                BlurKt.LazyColumn(SizeKt.FillWholeMaxSize, homeListState, contentPadding, null, null, null, false, null, content as Function1<*, *>, composer, 6, 504)
                composer.end(false)
            }
            1 -> {
                composer.startReplaceGroup(-807442068)
                // Search results replace the video list only while search is open and the query
                // has non-whitespace text. An open search with a blank query shows the normal
                // videos.
                val searching = channelState.searchOpen && !channelState.searchQuery.isBlank()
                val videos = channelState.videos
                val shownVideos = if (searching) channelState.searchVideos else videos.videos
                val invalid = composer.changed(topInset) or composer.changed(bottomInset) or
                    // videoFilters and shownVideos are compared by instance, not by equality.
                    composer.changedInstance(videoFilters) or composer.changed(videos) or
                    composer.changed(channelState) or composer.changedInstance(shownVideos) or
                    composer.changed(columnCount) or composer.changed(palette) or
                    composer.changed(onVideoClick) or composer.changed(searching) or composer.changed(cardWidth)
                var content = composer.rememberedValue()
                if (invalid || content === Composer.Empty) {
                    content = ChannelExternalSyntheticLambda15(topInset, bottomInset, shownVideos, columnCount, channelState, palette, onVideoClick, searching, cardWidth, videos, headerOffset, videoFilters)
                    composer.updateRememberedValue(content)
                }
                BlurKt.LazyColumn(SizeKt.FillWholeMaxSize, videosListState, contentPadding, null, null, null, false, null, content as Function1<*, *>, composer, 6, 504)
                // Load-more is attached only to the settled page, so neighbouring pages the pager
                // keeps composed do not request more items.
                if (page == pagerState.settledPage) {
                    // Both arms open a group, so the two end calls below always close this inner
                    // group and then the outer one.
                    composer.startReplaceGroup(389674324)
                    // This follows shownVideos, so during a search it reflects the search results,
                    // not the channel's videos.
                    val hasItems = !shownVideos.isEmpty()
                    val stateChanged = composer.changed(channelState)
                    var loadMore = composer.rememberedValue()
                    if (stateChanged || loadMore === Composer.Empty) {
                        // The second argument differs per tab: 0 here, 1 for live, 2 for shorts
                        // and 3 for posts.
                        loadMore = ChannelExternalSyntheticLambda16(channelState, 0)
                        composer.updateRememberedValue(loadMore)
                    }
                    ChannelKt.ListLoadMore(videosListState, hasItems, loadMore as Function0<Unit>, composer, 0)
                } else {
                    composer.startReplaceGroup(-841917137)
                }
                composer.end(false)
                composer.end(false)
            }
            2 -> {
                composer.startReplaceGroup(-802845326)
                val shorts = channelState.shorts
                // Shorts are laid out inside BoxWithConstraints. rememberComposableLambda keeps
                // one lambda instance across recompositions and updates what it captures.
                OffsetKt.BoxWithConstraints(
                    SizeKt.FillWholeMaxSize,
                    null,
                    Utils_jvmKt.rememberComposableLambda(-705126754, ChannelExternalSyntheticLambda19(shortsListState, contentPadding, topInset, bottomInset, shorts, palette, onShortClick, channelState, cardWidth, headerOffset), composer),
                    composer,
                    3078
                )
                if (page == pagerState.settledPage) {
                    composer.startReplaceGroup(389805370)
                    // This is based on shorts.videos, the same list the shorts page receives.
                    val hasItems = !shorts.videos.isEmpty()
                    val stateChanged = composer.changed(channelState)
                    var loadMore = composer.rememberedValue()
                    if (stateChanged || loadMore === Composer.Empty) {
                        loadMore = ChannelExternalSyntheticLambda16(channelState, 2)
                        composer.updateRememberedValue(loadMore)
                    }
                    ChannelKt.ListLoadMore(shortsListState, hasItems, loadMore as Function0<Unit>, composer, 0)
                } else {
                    composer.startReplaceGroup(-841917137)
                }
                composer.end(false)
                composer.end(false)
            }
            3 -> {
                composer.startReplaceGroup(-804821359)
                val live = channelState.live
                // Filter groups are derived again on every composition from live.filters and
                // live.chips, and compared by instance below.
                val filterGroups = ChannelFlowKt.channelFilterGroups(live.filters, live.chips)
                val invalid = composer.changed(topInset) or composer.changed(bottomInset) or
                    composer.changedInstance(filterGroups) or composer.changed(live) or
                    composer.changed(columnCount) or composer.changed(channelState) or
                    composer.changed(palette) or composer.changed(onVideoClick) or composer.changed(cardWidth)
                var content = composer.rememberedValue()
                if (invalid || content === Composer.Empty) {
                    content = ChannelExternalSyntheticLambda17(topInset, bottomInset, filterGroups, live, columnCount, channelState, palette, onVideoClick, cardWidth, headerOffset)
                    composer.updateRememberedValue(content)
                }
                BlurKt.LazyColumn(SizeKt.FillWholeMaxSize, liveListState, contentPadding, null, null, null, false, null, content as Function1<*, *>, composer, 6, 504)
                if (page == pagerState.settledPage) {
                    composer.startReplaceGroup(389737752)
                    val hasItems = !live.videos.isEmpty()
                    val stateChanged = composer.changed(channelState)
                    var loadMore = composer.rememberedValue()
                    if (stateChanged || loadMore === Composer.Empty) {
                        loadMore = ChannelExternalSyntheticLambda16(channelState, 1)
                        composer.updateRememberedValue(loadMore)
                    }
                    ChannelKt.ListLoadMore(liveListState, hasItems, loadMore as Function0<Unit>, composer, 0)
                } else {
                    composer.startReplaceGroup(-841917137)
                }
                composer.end(false)
                composer.end(false)
            }
            4 -> {
                composer.startReplaceGroup(389809405)
                // Shows, podcasts and playlists share one page builder. They differ only in list
                // state, data and the empty-state text, which is the no-videos string here.
                ChannelKt.`ChannelPagerBody_8u0NR3k$playlistPage`(
                    contentPadding,
                    topInset,
                    bottomInset,
                    columnCount,
                    channelState,
                    palette,
                    onPlaylistClick,
                    cardWidth,
                    pagerState,
                    headerOffset,
                    showsListState,
                    channelState.shows,
                    R.string.ui_channel_no_videos,
                    page,
                    composer,
                    (flags shl 6) and 0x1c00
                )
                composer.end(false)
            }
            5 -> {
                composer.startReplaceGroup(389813062)
                ChannelKt.`ChannelPagerBody_8u0NR3k$playlistPage`(
                    contentPadding,
                    topInset,
                    bottomInset,
                    columnCount,
                    channelState,
                    palette,
                    onPlaylistClick,
                    cardWidth,
                    pagerState,
                    headerOffset,
                    podcastsListState,
                    channelState.podcasts,
                    R.string.ui_channel_no_playlists,
                    page,
                    composer,
                    (flags shl 6) and 0x1c00
                )
                composer.end(false)
            }
            6 -> {
                composer.startReplaceGroup(389817032)
                ChannelKt.`ChannelPagerBody_8u0NR3k$playlistPage`(
                    contentPadding,
                    topInset,
                    bottomInset,
                    columnCount,
                    channelState,
                    palette,
                    onPlaylistClick,
                    cardWidth,
                    pagerState,
                    headerOffset,
                    playlistsListState,
                    channelState.playlists,
                    R.string.ui_channel_no_playlists,
                    page,
                    composer,
                    (flags shl 6) and 0x1c00
                )
                composer.end(false)
            }
            7 -> {
                composer.startReplaceGroup(-800419421)
                val invalid = composer.changed(topInset) or composer.changed(bottomInset) or
                    composer.changed(channelState) or composer.changed(palette) or composer.changed(cardWidth)
                var content = composer.rememberedValue()
                if (invalid || content === Composer.Empty) {
                    content = ChannelExternalSyntheticLambda21(topInset, bottomInset, channelState, palette, cardWidth, headerOffset)
                    composer.updateRememberedValue(content)
                }
                BlurKt.LazyColumn(SizeKt.FillWholeMaxSize, postsListState, contentPadding, null, null, null, false, null, content as Function1<*, *>, composer, 6, 504)
                if (page == pagerState.settledPage) {
                    composer.startReplaceGroup(389855353)
                    // Posts count as having items as soon as channelState.posts is non-empty.
                    val hasItems = !channelState.posts.isEmpty()
                    val stateChanged = composer.changed(channelState)
                    var loadMore = composer.rememberedValue()
                    if (stateChanged || loadMore === Composer.Empty) {
                        loadMore = ChannelExternalSyntheticLambda16(channelState, 3)
                        composer.updateRememberedValue(loadMore)
                    }
                    ChannelKt.ListLoadMore(postsListState, hasItems, loadMore as Function0<Unit>, composer, 0)
                } else {
                    composer.startReplaceGroup(-841917137)
                }
                composer.end(false)
                composer.end(false)
            }
            8 -> {
                composer.startReplaceGroup(389860014)
                // The about page compares the details passed to this class, not
                // channelState.details, which keys the effect above.
                val invalid = composer.changed(topInset) or composer.changed(bottomInset) or
                    composer.changed(channelState) or composer.changed(details) or composer.changed(palette)
                var content = composer.rememberedValue()
                if (invalid || content === Composer.Empty) {
                    content = ChannelExternalSyntheticLambda23(topInset, bottomInset, headerOffset, channelState, details, palette)
                    composer.updateRememberedValue(content)
                }
                BlurKt.LazyColumn(SizeKt.FillWholeMaxSize, aboutListState, contentPadding, null, null, null, false, null, content as Function1<*, *>, composer, 6, 504)
                composer.end(false)
            }
            else -> {
                // Ordinals past 8 have no page. The group is still opened and closed before the
                // throw.
                composer.startReplaceGroup(389583942)
                composer.end(false)
                throw HttpException()
            }
        }
    }
}
