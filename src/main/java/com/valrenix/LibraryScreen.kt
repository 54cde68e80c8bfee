package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrenix.icons.SfIcons

/**
 * The Library tab ([ScreensLambda42]): the history row, then the playlists two per row with Watch
 * later and Liked videos last. Signed out, the row shows the videos watched on this phone and a
 * sign-in nudge that opens the account page ([onAccount]) takes the playlists' place.
 * [onOpenPlaylist] opens a playlist's page; [scrollKey] changes when the tab is tapped again.
 */
@Composable
internal fun LibraryScreen(
    data: LibraryData,
    padding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    onOpenPlaylist: (Any?) -> Unit,
    onSearch: () -> Unit,
    onClearMessage: () -> Unit,
    onAccount: () -> Unit,
    scrollKey: Int,
    pull: BarPullRefreshState,
) {
    val signedIn = Account.signedIn
    LaunchedEffect(signedIn) { libraryScreenLoad(signedIn, data) }
    val history = data.history
    // A pull reloads the history and the playlists.
    val refresh = remember(data) { ScreensLambda44(data, 0) }
    BarPullRefresh(history.refreshing, { refresh() }, enabled = signedIn, state = pull, content = rememberComposableLambda(
        1471283517, true,
        ScreensLambda42(scrollKey, data.libraryScroll, padding, signedIn, data, WatchHistory.videos, onOpen, onOpenPlaylist, onAccount),
    ) as @Composable () -> Unit)
}

/** A playlist: its thumbnail (a playlist glyph when it has none) over its title and subtitle. */
@Composable
internal fun PlaylistTile(playlist: PlaylistRef, modifier: Modifier, onClick: () -> Unit) {
    val ink = MaterialTheme.colorScheme
    Column(modifier.pressable(onClick = onClick)) {
        Box(
            Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(12.dp)).background(ink.surfaceContainerHigh),
            contentAlignment = Alignment.Center,
        ) {
            if (playlist.thumbnail != null) {
                Thumbnail(playlist.thumbnail, Modifier.fillMaxSize(), 12)
            } else {
                Icon(SfIcons.PlaylistPlay, null, Modifier.size(28.dp), tint = ink.onSurfaceVariant)
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            playlist.title,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        playlist.subtitle?.let {
            Text(it, color = ink.onSurfaceVariant, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
