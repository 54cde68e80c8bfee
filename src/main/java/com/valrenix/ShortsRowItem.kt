/*
 * Lays out one row of a Shorts grid, giving each short an equal-width tile. Tapping a tile opens
 * the channel's Shorts list at that short's position in the full feed. Equal-weight spacers fill
 * the empty cells of a short last row, so its tiles keep the width of those in full rows.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.ShortsRowItem(
    index: Int, items: List<List<VideoItem>>, cols: Int, feed: FeedState, palette: ArtworkPalette, onOpenShorts: (ShortsList) -> Unit, state: ChannelState,
) {
    val rows = items[index]
    Row(Modifier.fillMaxWidth().padding(start = PageGutter, end = PageGutter, bottom = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        rows.forEach { short ->
            val origIndex = feed.videos.indexOf(short)
            // The tap handler is rebuilt only when the callback, the state or the index changes.
            val onClick = remember(onOpenShorts, state, origIndex) { shortsShelfTap(onOpenShorts, state, origIndex) }
            ShortTile(short, Modifier.weight(1f), palette, onClick)
        }
        // With cols 3 and 2 shorts this adds one spacer; a row of cols or more adds none.
        repeat(cols - rows.size) { Spacer(Modifier.weight(1f)) }
    }
}

/** A tap on the channel's short at [index]: its Shorts list opens there, paging on (ShortsShelfOpenAction kind 1). */
internal fun shortsShelfTap(onOpenShorts: (ShortsList) -> Unit, state: ChannelState, index: Int): () -> Unit =
    ShortsShelfOpenAction(onOpenShorts, state, index, 1)
