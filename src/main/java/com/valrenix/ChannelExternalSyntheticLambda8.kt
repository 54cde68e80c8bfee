/*
 * Composes one page of the channel pager, where the tab at the page index decides what the page
 * shows. The class captures every list state, callback and layout value from the caller. invoke
 * then builds a LazyColumn, a box of shorts or a shared playlist page for that tab. Each page
 * first starts its tab's load through channelState.ensureLoaded. Only the page the pager has
 * settled on attaches a load-more trigger to its list.
 */
package com.valrenix

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.harshguruji.yt.R

/**
 * Each tab gets its own LazyListState from the caller, so scrolling one tab does not move another,
 * and the pager's settledPage decides which page may request more items.
 */
class ChannelExternalSyntheticLambda8(
    val tabs: List<*>,
    val channelState: ChannelState,
    val homeListState: LazyListState,
    val contentPadding: PaddingValues,
    val topInset: Dp,
    val bottomInset: Dp,
    val palette: ArtworkPalette,
    val onVideoClick: Function1<*, *>,
    val onShortClick: Function1<*, *>,
    val onPlaylistClick: Function1<*, *>,
    val onHomeAction: Function1<*, *>,
    val videosListState: LazyListState,
    val videoFilters: List<*>,
    val columnCount: Int,
    val cardWidth: Dp,
    val pagerState: PagerState,
    val liveListState: LazyListState,
    val shortsListState: LazyListState,
    val showsListState: LazyListState,
    val podcastsListState: LazyListState,
    val playlistsListState: LazyListState,
    val postsListState: LazyListState,
    val aboutListState: LazyListState,
    val details: ChannelDetails,
    val expandedShelves: SnapshotStateMap<Int, Boolean>,
    val headerOffset: MutableFloatState,
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    /**
     * The callbacks must accept the types they are cast to below; the casts are unchecked, so a
     * mismatch shows up only when a callback runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        pagerScope: PagerScope,
        page: Int,
        composer: Composer,
        flags: Int,
    ) = composeWith(composer, flags) {
        // A page past the end of tabs yields null and composes nothing; for example, with three
        // tabs, page 5 returns early. An element that is not a ChannelTab makes the cast throw.
        val channelTab = tabs.getOrNull(page) as ChannelTab? ?: return@composeWith
        val currentDetails = channelState.details
        // The effect restarts when the tab or channelState.details changes, and starts the tab's
        // first load.
        LaunchedEffect(channelTab, currentDetails) { channelState.ensureLoaded(channelTab) }
        when (channelTab) {
            ChannelTab.Home -> {
                LazyColumn(
                    Modifier.fillMaxSize(), homeListState, contentPadding,
                    content = ChannelKtExternalSyntheticLambda14(topInset, bottomInset, channelState, palette, expandedShelves, onVideoClick, onShortClick, onPlaylistClick, headerOffset, onHomeAction),
                )
            }
            ChannelTab.Videos -> {
                // Search results replace the video list only when search is open and the query has
                // a non-space character; an open search with a query of only spaces still shows
                // the channel's videos.
                val searching = channelState.searchOpen && !channelState.searchQuery.isBlank()
                val videos = channelState.videos
                // videos is kept alongside shownVideos because the list content receives both the
                // shown items and the full channel video state.
                val shownVideos = if (searching) channelState.searchVideos else videos.videos
                LazyColumn(
                    Modifier.fillMaxSize(), videosListState, contentPadding,
                    content = ChannelKtExternalSyntheticLambda15(topInset, bottomInset, shownVideos, columnCount, channelState, palette, onVideoClick, searching, cardWidth, videos, headerOffset, videoFilters),
                )
                // The pager may compose neighbouring pages during a swipe; only the settled page
                // composes ListLoadMore, so a page that is merely passing by does not request more
                // videos.
                if (page == pagerState.settledPage) {
                    // This follows shownVideos, so during a search it reflects the search results,
                    // not the channel's videos. The second argument differs per tab: 0 here, 1 for
                    // live, 2 for shorts and 3 for posts.
                    ListLoadMore(videosListState, !shownVideos.isEmpty(), ChannelKtExternalSyntheticLambda16(channelState, 0))
                }
            }
            ChannelTab.Shorts -> {
                val shorts = channelState.shorts
                // Shorts are laid out inside BoxWithConstraints, whose width sets the column count.
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // ChannelBoxContent runs with the BoxWithConstraints scope as its receiver,
                    // which gives it the measured constraints.
                    ChannelBoxContent(shortsListState, contentPadding, topInset, bottomInset, shorts, palette, onShortClick as (ShortsList) -> Unit, channelState, cardWidth, headerOffset).invoke(this)
                }
                if (page == pagerState.settledPage) {
                    ListLoadMore(shortsListState, !shorts.videos.isEmpty(), ChannelKtExternalSyntheticLambda16(channelState, 2))
                }
            }
            ChannelTab.Live -> {
                val live = channelState.live
                // Filter groups are derived again on every composition from live.filters and
                // live.chips.
                val filterGroups = channelFilterGroups(live.filters, live.chips)
                LazyColumn(
                    Modifier.fillMaxSize(), liveListState, contentPadding,
                    content = ChannelKtExternalSyntheticLambda17(topInset, bottomInset, filterGroups, live, columnCount, channelState, palette, onVideoClick, cardWidth, headerOffset),
                )
                if (page == pagerState.settledPage) {
                    ListLoadMore(liveListState, !live.videos.isEmpty(), ChannelKtExternalSyntheticLambda16(channelState, 1))
                }
            }
            // Shows, podcasts and playlists share one page builder. They differ only in list
            // state, data and the empty-state text, which is the no-videos string for shows.
            ChannelTab.Shows -> channelPlaylistPage(
                contentPadding, topInset, bottomInset, columnCount, channelState, palette,
                onPlaylistClick as (PlaylistRef) -> Unit, cardWidth, pagerState, headerOffset,
                showsListState, channelState.shows, R.string.ui_channel_no_videos, page,
            )
            // Podcasts, like playlists, fall back to the no-playlists text when empty.
            ChannelTab.Podcasts -> channelPlaylistPage(
                contentPadding, topInset, bottomInset, columnCount, channelState, palette,
                onPlaylistClick as (PlaylistRef) -> Unit, cardWidth, pagerState, headerOffset,
                podcastsListState, channelState.podcasts, R.string.ui_channel_no_playlists, page,
            )
            ChannelTab.Playlists -> channelPlaylistPage(
                contentPadding, topInset, bottomInset, columnCount, channelState, palette,
                onPlaylistClick as (PlaylistRef) -> Unit, cardWidth, pagerState, headerOffset,
                playlistsListState, channelState.playlists, R.string.ui_channel_no_playlists, page,
            )
            // Posts decide load-more from channelState.posts itself, while the other lists check
            // their videos.
            ChannelTab.Posts -> {
                LazyColumn(
                    Modifier.fillMaxSize(), postsListState, contentPadding,
                    content = ChannelPostsLambda(topInset, bottomInset, channelState, palette, cardWidth, headerOffset),
                )
                if (page == pagerState.settledPage) {
                    ListLoadMore(postsListState, !channelState.posts.isEmpty(), ChannelKtExternalSyntheticLambda16(channelState, 3))
                }
            }
            // Neither Home nor About composes ListLoadMore, so these pages never request further
            // items from here.
            ChannelTab.About -> {
                // The about page shows the details passed to this class, not channelState.details,
                // which keys the effect above.
                LazyColumn(
                    Modifier.fillMaxSize(), aboutListState, contentPadding,
                    content = ChannelHeaderLambda(topInset, bottomInset, headerOffset, channelState, details, palette),
                )
            }
        }
    }
}
