/*
 * Draws the body of the save-to-playlist sheet for one video. It is a scrolling column with a
 * heading and the video title, followed by one of three things: an error with a retry button,
 * loading skeletons, or the playlist choices with a row for creating a new playlist. An action
 * message is drawn over the bottom of it. Every user action calls a PlayerState method and passes
 * the same item, so the sheet itself holds no state beyond its scroll position.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/**
 * This is declared on ColumnScope, so it can only be called inside a Column.
 */
@Composable
internal fun ColumnScope.SheetContent(
    containerHeight: Dp,
    state: PlayerState,
    item: VideoItem,
    scheme: ColorScheme,
) {
    // Sheet body height: what is left below the handle and above the navigation bar, at least 240dp.
    Box(
        Modifier.height(
            (containerHeight - SheetHandleHeight - WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding())
                .coerceAtLeast(240.dp)
        )
    ) {
        // The column fills the fixed-height box and scrolls inside it, so a long list scrolls
        // instead of making the sheet taller. For example, if the space that is left works out to
        // 200dp, the box is still 240dp and the list scrolls within it.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 24.dp),
        ) {
            Text(
                stringResource(R.string.ui_save_to_playlist),
                Modifier.padding(horizontal = PageGutter),
                fontFamily = RoundedHeavy,
                fontSize = 21.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            // Long titles are cut to one line and end with an ellipsis.
            Text(
                item.title,
                Modifier.padding(start = PageGutter, end = PageGutter, top = 2.dp, bottom = 10.dp),
                color = scheme.onSurfaceVariant,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            val choices = state.playlistChoices
            val err = state.playlistError
            // The order of these checks matters. An error is shown even if choices are present. A
            // null list with no error means loading, so skeletons are shown.
            when {
                err != null -> Column(
                    Modifier.fillMaxWidth().padding(horizontal = PageGutter, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        err,
                        color = scheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Retry runs openPlaylists again for the same item.
                    PillButton(stringResource(R.string.ui_try_again), { state.openPlaylists(item) })
                }
                choices == null -> PlaylistChoiceSkeletons()
                else -> {
                    // Each row toggles that playlist's membership for this item.
                    choices.forEach {
                        PlaylistChoiceRow(it, { state.togglePlaylistChoice(item, it) })
                    }
                    // NewPlaylistRow returns the typed title and the privacy flag, and this item
                    // is passed along with them.
                    NewPlaylistRow { title, priv ->
                        state.createPlaylist(title, priv, item)
                    }
                }
            }
        }
        // It is drawn after the column inside the Box, so it sits on top of the list, anchored at
        // the bottom center.
        SheetMessage(
            state.actionMessage,
            Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
        )
    }
}
