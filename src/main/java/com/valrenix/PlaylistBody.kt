/*
 * Renders a playlist page as one lazy list, with a header showing cover, title, info line,
 * expandable description and optional Play and Shuffle pills above the videos. PlaylistScreen
 * starts loading and avatar resolution, derives an artwork palette from the playlist or first
 * video thumbnail, reports it through onSlotOpen and wraps PlaylistBody in a theme with its own
 * typography. PlaylistBody picks the channel name and URL from the state, builds the list inside
 * pull-to-refresh and watches scrolling for paging. Paging runs through a derived near-end flag
 * that restarts an effect only when that flag or the non-empty flag changes.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * Height of both action pills, so Play and Shuffle line up at the same size.
 */
private val ReleaseSideButton = 50.dp
private val ReleaseActionGap = 14.dp
/**
 * Shared by the cover's clip and its hairline so both follow the same 9 dp corners.
 */
private val CoverShape = RoundedCornerShape(9.dp)

/**
 * Stacks the header top to bottom with PageGutter side padding, leaving the top bar's height clear
 * above it; optional rows add their spacer only when they are shown.
 */
@Composable
internal fun ReleaseHeader(
    title: String,
    thumb: String?,
    channel: String,
    openChannel: String?,
    info: String,
    description: String,
    palette: ArtworkPalette,
    showActions: Boolean,
    onPlay: () -> Unit,
    onShuffle: () -> Unit,
) {
    val openChannelPage = LocalChannelOpener.current
    Column(
        Modifier.fillMaxWidth().padding(top = topBarHeight(), bottom = 18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The cover always keeps a 16:9 box, so the layout does not shift while a thumbnail is
        // missing or loading.
        Box(Modifier.padding(horizontal = PageGutter).fillMaxWidth().aspectRatio(16f / 9f).clip(CoverShape).background(palette.elevated).thumbnailHairline(CoverShape)) {
            // With no thumbnail, a centred playlist icon tinted from the palette fills the box
            // instead.
            if (thumb == null) Box(Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                Icon(SfIcons.PlaylistPlay, null, Modifier.size(48.dp), tint = palette.onBackgroundVariant)
            } else Thumbnail(thumb, Modifier.matchParentSize(), 9)
        }

        Spacer(Modifier.height(20.dp))
        Text(title, Modifier.fillMaxWidth().padding(horizontal = PageGutter), color = palette.onBackground, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Start, maxLines = 2, overflow = TextOverflow.Ellipsis)
        if (info.isNotBlank()) {
            Spacer(Modifier.height(12.dp))
            // The info line is tappable only when openChannel is non-null and channel is not
            // blank; otherwise a plain Modifier leaves it as static text.
            Text(info, Modifier.padding(horizontal = PageGutter).then(if (openChannel == null || channel.isBlank()) Modifier else Modifier.clip(RoundedCornerShape(6.dp)).pressable { openChannelPage(openChannel) }), color = palette.onBackgroundVariant, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Start)
        }
        if (description.isNotBlank()) {
            Spacer(Modifier.height(12.dp))
            // Keyed on the description, so a new description starts collapsed, while
            // rememberSaveable keeps the toggle across configuration changes.
            var expanded by rememberSaveable(description) { mutableStateOf(false) }
            // Collapsed shows two lines with an ellipsis; a tap lifts the limit to Int.MAX_VALUE
            // and a second tap collapses it again.
            Text(description, Modifier.padding(horizontal = PageGutter).clickable { expanded = !expanded }, color = palette.onBackgroundVariant, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Start, maxLines = if (expanded) Int.MAX_VALUE else 2, overflow = TextOverflow.Ellipsis)
        }
        if (showActions) {
            Spacer(Modifier.height(18.dp))
            // Each pill takes weight 1f, so the two split the row width equally after the 14 dp
            // gap.
            Row(Modifier.fillMaxWidth().padding(horizontal = PageGutter), horizontalArrangement = Arrangement.spacedBy(ReleaseActionGap), verticalAlignment = Alignment.CenterVertically) {
                ReleaseActionPill(SfIcons.PlayFill, stringResource(R.string.ui_play), true, onPlay, modifier = Modifier.weight(1f).fillMaxWidth())
                ReleaseActionPill(SfIcons.Shuffle, stringResource(R.string.ui_shuffle), false, onShuffle, modifier = Modifier.weight(1f).fillMaxWidth())
            }
        }
    }
}

@Composable
private fun ReleaseActionPill(icon: ImageVector, label: String, primary: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Primary pills sit on solid white and need black content; secondary pills use the theme's
    // onSurface over a faint translucent fill.
    val fg = if (primary) Color.Black else MaterialTheme.colorScheme.onSurface
    val shape = CircleShape
    Row(
        modifier.height(ReleaseSideButton).clip(shape)
            .then(if (primary) Modifier.background(Color.White) else Modifier.background(Color.White.copy(alpha = 0.07f), shape).liquidGlassRim(shape).border(1.dp, Color.White.copy(alpha = 0.1f), shape))
            .pressable(onClick = onClick).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = fg)
        Spacer(Modifier.width(8.dp))
        Text(label, color = fg, maxLines = 1, style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * Chooses the channel shown in the header, then layers the refreshable list with a paging watcher
 * over the palette background.
 */
@Composable
internal fun PlaylistBody(playlist: PlaylistRef, state: FeedState, padding: PaddingValues, blurImage: Boolean, palette: ArtworkPalette, onOpen: (VideoItem, List<VideoItem>) -> Unit, onShuffle: (List<VideoItem>) -> Unit) {
    val videos = state.videos
    val columns = gridColumns()
    // The owner wins when not blank; otherwise the first video with a non-blank channel is used,
    // and "" when none has one.
    val channelName = state.playlistOwner?.takeIf { it.isNotBlank() } ?: videos.firstOrNull { it.channel.isNotBlank() }?.channel.orEmpty()
    // Prefers a URL from a video of the chosen channel; failing that, any video's URL, else null.
    val channelUrl = videos.firstOrNull { it.channel == channelName && it.channelUrl != null }?.channelUrl ?: videos.firstOrNull { it.channelUrl != null }?.channelUrl

    Box(Modifier.fillMaxSize().background(palette.background), contentAlignment = Alignment.TopStart) {
        val scroll = state.scroll
        // Pull-to-refresh shows state.refreshing and calls state.refresh, offset by the top bar's
        // height.
        PullToRefresh(true, state.refreshing, state::refresh, topBarHeight()) {
            playContent(padding, scroll, playlist, channelName, channelUrl, videos, state, palette, onOpen, onShuffle, blurImage, columns)
        }
        // Paging is gated on videos.isNotEmpty(), so an empty list never triggers load-more.
        // Filling an empty list is left to ensureLoaded in PlaylistScreen.
        PlaylistLoadMore(scroll, videos.isNotEmpty()) { state.loadMore() }
    }
}

/** The playlist list: header, then error, skeleton, empty state or the videos (PlaylistPageKtExternalSyntheticLambda5). */
@Composable
private fun playContent(padding: PaddingValues, scroll: LazyListState, playlist: PlaylistRef, channelName: String, channelUrl: String?, videos: List<VideoItem>, state: FeedState, palette: ArtworkPalette, onOpen: (VideoItem, List<VideoItem>) -> Unit, onShuffle: (List<VideoItem>) -> Unit, grid: Boolean, columns: Int) {
    // Rows report the list and the tapped index; the screen's callback takes the tapped video and the list.
    val onPlay: (List<VideoItem>, Int) -> Unit = remember(onOpen) { { list, index -> onOpen(list[index], list) } }
    // The item content is rebuilt only when one of these inputs changes, so unrelated
    // recompositions reuse the same list content.
    val content = remember(state, videos, columns, grid, palette, playlist, channelName, channelUrl, onPlay, onShuffle) {
        PlaylistPageKtExternalSyntheticLambda5(state, videos, columns, grid, palette, playlist, channelName, channelUrl, onPlay, onShuffle)
    }
    // Only the bottom inset of the padding is carried into the list's content padding.
    LazyColumn(Modifier.fillMaxSize(), scroll, PaddingValues(bottom = padding.calculateBottomPadding()), content = content)
}

/** Near the end: the last visible item is within four of the list's last item (an empty list counts). */
private fun loadMoreNeeded(scroll: LazyListState): Boolean {
    // Example: with 20 items and item 16 as the last visible, 16 >= 16 gives true; at item 15 it
    // gives false.
    val last = scroll.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
    return last >= scroll.layoutInfo.totalItemsCount - 4
}

@Composable
private fun PlaylistLoadMore(scroll: LazyListState, loading: Boolean, onLoadMore: () -> Unit) {
    // derivedStateOf turns every scroll layout change into a single boolean, so readers are only
    // notified when near-end flips.
    val shouldLoadMore = remember(scroll) { derivedStateOf { loadMoreNeeded(scroll) } }
    // The effect restarts whenever the near-end flag or the passed flag changes, handing both to
    // PlaylistLoadMoreNearEnd.
    LaunchedEffect(shouldLoadMore.value, loading) { PlaylistLoadMoreNearEnd(loading, onLoadMore, shouldLoadMore) }
}

/**
 * Wires loading, avatars and palette reporting around PlaylistBody.
 */
@Composable
internal fun PlaylistScreen(playlist: PlaylistRef, state: FeedState, padding: PaddingValues, blurImage: Boolean, onOpen: (VideoItem, List<VideoItem>) -> Unit, onShuffle: (List<VideoItem>) -> Unit, avatars: Map<String, String?>, onSlotOpen: (ArtworkPalette?) -> Unit) {
    // Keyed on the playlist id, so opening a different playlist restarts the load, while
    // recompositions of the same one do not.
    LaunchedEffect(playlist.id) { PlaylistScreenEnsureLoaded(state) }
    val scope = rememberCoroutineScope()
    // Resolves channel avatars for the loaded videos whenever they or the known avatars change.
    LaunchedEffect(state.videos, avatars) { PlaylistScreenResolveAvatars(scope, state, avatars) }

    // Uses the playlist's own thumbnail, falling back to the first loaded video's.
    val thumb = playlist.thumbnail ?: state.videos.firstOrNull()?.thumbnail
    // With ChannelColorSetting off, null is passed so the palette is not taken from the artwork.
    val palette = rememberArtworkPalette(if (ChannelColorSetting.enabled) thumb else null)
    // Clears the reported palette once, when the screen leaves composition.
    DisposableEffect(Unit) { onDispose { onSlotOpen(null) } }
    // Reports the current palette after every successful recomposition, so the receiver follows
    // palette changes.
    SideEffect { onSlotOpen(palette) }

    // Keeps the surrounding color scheme and shapes and swaps only the typography to
    // BitChordTypography.
    MaterialTheme(colorScheme = MaterialTheme.colorScheme, shapes = MaterialTheme.shapes, typography = BitChordTypography) {
        PlaylistBody(playlist, state, padding, blurImage, palette, onOpen, onShuffle)
    }
}
