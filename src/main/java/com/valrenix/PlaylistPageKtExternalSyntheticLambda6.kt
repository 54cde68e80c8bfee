package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

class PlaylistPageKtExternalSyntheticLambda6(
    @JvmField val ref: PlaylistRef,
    @JvmField val author: String,
    @JvmField val authorId: String?,
    @JvmField val videos: List<VideoItem>,
    @JvmField val feed: FeedState,
    @JvmField val palette: ArtworkPalette,
    @JvmField val onPlay: (List<VideoItem>, Int) -> Unit,
    @JvmField val onShuffle: (List<VideoItem>) -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A playlist opened from its link has only its id as the ref's title; the loaded page names it.
        val title = this.feed.playlistTitle ?: this.ref.title
        var totalSec = 0L
        for (video in this.videos) {
            // Negative durations count as zero
            totalSec += video.durationSec.coerceAtLeast(0L)
        }
        val size = this.videos.size
        val hasMore = this.feed.hasMore
        val str = this.author
        val shownAuthor = if (!str.isBlank()) str else null
        val count = if (size > 0) pluralStringResource(R.plurals.ui_playlist_videos, size, size) else null
        // The total is shown only when hasMore is false, so a sum over a partial list is never
        // displayed.
        val duration = if (!hasMore) {
            // Seconds are dropped. 3725 s gives 1 h 2 min, and 45 s gives no duration part at all.
            val hours = (totalSec / 3600).toInt()
            val minutes = (totalSec % 3600 / 60).toInt()
            if (hours > 0) {
                stringResource(R.string.ui_duration_hours_minutes, hours, minutes)
            } else if (minutes > 0) {
                pluralStringResource(R.plurals.ui_duration_minutes, minutes, minutes)
            } else {
                null
            }
        } else {
            null
        }
        val joinToString = arrayOf(shownAuthor, count, duration).filterNotNull().joinToString(" · ")
        val playlistDescription = this.feed.playlistDescription
        val z = !this.videos.isEmpty()
        // These are rebuilt only when the callback or the video list changes.
        // Play starts at the first video; shuffle hands over the whole list.
        val playAll = remember(this.onPlay, this.videos) { { this.onPlay(this.videos, 0) } }
        val shuffleAll = remember(this.onShuffle, this.videos) { { this.onShuffle(this.videos) } }
        ReleaseHeader(title, this.ref.thumbnail, this.author, this.authorId, joinToString, playlistDescription, this.palette, z, playAll, shuffleAll)
    }
}
