/*
 * Fills the channel home tab's lazy list with a scroll header, a gap and an optional featured
 * item. Each shelf then adds either one shorts row or a title, entry rows, an optional expand
 * control and a spacer. Expanded state is read per shelf index from expandedShelves, so the number
 * of rows emitted follows that map.
 */
package com.valrenix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public class ChannelKtExternalSyntheticLambda14(
    public val headHeight: Dp,
    public val headInset: Dp,
    public val state: ChannelState,
    public val palette: ArtworkPalette,
    public val expandedShelves: SnapshotStateMap<Int, Boolean>,
    public val onVideo: Function1<*, *>,
    public val onShort: Function1<*, *>,
    public val onPlaylist: Function1<*, *>,
    public val headState: MutableFloatState,
    public val onShelf: Function1<*, *>
) : (LazyListScope) -> Unit {
    public override fun invoke(content: LazyListScope) {
        // The header's current height is read from headState's float value as dp on each build.
        content.channelScrollHead(headState.floatValue.dp, headHeight, headInset)
        @Suppress("UNCHECKED_CAST")
        val shelfAction = LiveLambda2(onShelf, onPlaylist, 3) as (ShelfLink) -> Unit
        content.pageGap()
        val home = state.home
        if (home != null) {
            val featured = home.featured
            if (featured != null) {
                val featuredItem = ChannelItemContent(featured, palette, onVideo, 2)
                content.item(key = "featured", content = featuredItem.content)
            }
        }
        // Every key is built from the shelf index i, so keys stay unique across shelves but change
        // if shelves are reordered.
        state.shelves.forEachIndexed { i, shelf ->
            if (!shelf.shorts.isEmpty()) {
                // A tile opens the shelf's shorts at its place (the shelf's videos are its shorts, filled in).
                val onTile = { video: VideoItem -> ShortsShelfOpenAction(onShort, shelf, shelf.videos.indexOf(video), 0)() }
                content.item(key = "shelf-$i") { ShortsShelf(shelf, palette, onTile, shelfAction) }
            } else {
                val videos = shelf.videos
                val playlists = shelf.playlists
                // The shelf uses the first non-empty list, in the order videos, playlists,
                // channels. For example, no videos and 7 playlists give 7. If all three lists are
                // empty, the size is 0 and the shelf emits nothing.
                val size = if (!videos.isEmpty()) videos.size else if (!playlists.isEmpty()) playlists.size else shelf.channels.size
                if (size != 0) {
                    // A shelf index missing from the map counts as collapsed.
                    val expanded = expandedShelves[i] == true
                    // collapsed shelves show at most four entries
                    val shown = if (expanded) size else if (size > 4) 4 else size
                    val title = ChannelItemContent(shelf, palette, shelfAction, 3)
                    content.item(key = "shelf-$i-title", content = title.content)
                    // Rows are keyed by shelf and position, so a video listed twice keeps unique keys.
                    if (!videos.isEmpty()) {
                        val onPick = onVideo as (VideoItem) -> Unit
                        content.items(shown, { j -> "shelf-$i-v$j" }) { j -> ChannelVideoRow(videos[j], palette) { onPick(videos[j]) } }
                    } else if (!playlists.isEmpty()) {
                        val onPick = onPlaylist as (PlaylistRef) -> Unit
                        content.items(shown, { j -> "shelf-$i-p$j" }) { j -> PlaylistRow(playlists[j], palette) { onPick(playlists[j]) } }
                    } else {
                        val channelRow = ChannelColumnContent(shelf, palette, 0)
                        // Each channel row is composed directly with the current composer and
                        // changed flags 0.
                        content.items(shown, { j -> "shelf-$i-c$j" }) { j -> channelRow(this, j, currentComposer, 0) }
                    }
                    // The expand control appears only above four entries, so shorter shelves never
                    // get one, whatever the map holds.
                    if (size > 4) {
                        content.item(key = "shelf-$i-more") { ChannelExpandIcon(expandedShelves, i, expanded, palette) }
                    }
                    // A 16dp spacer closes every non-shorts shelf that has entries.
                    content.item(key = "shelf-$i-gap") { Spacer(Modifier.height(16.dp)) }
                }
            }
        }
    }
}
