package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

// Lazy list item content: classId 0 draws a grid row of videos, 1 a grid row of playlists,
// anything else a chapter row. columns is the grid width, or the current chapter index for chapter rows.
class ChannelVideoItemsInlined12(@JvmField val items: List<*>, @JvmField val columns: Int, @JvmField val palette: Any?, @JvmField val onOpen: Function<*>, @JvmField val classId: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Each branch reads the entry at index and casts it. A classId that does not match the list's
     * contents fails with ClassCastException. palette and onOpen are cast per branch too:
     * ArtworkPalette with a one-argument callback for the grids, PlayerState with a no-argument
     * callback for chapters.
     */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
when (classId) {
0 -> composeWith(composer, changed) {
@Suppress("UNCHECKED_CAST")
val cols = items[index as Int] as List<VideoItem>
@Suppress("UNCHECKED_CAST")
val open = onOpen as Function1<VideoItem, Unit>
Row(Modifier.fillMaxWidth().padding(horizontal = 5.dp), Arrangement.Start, Alignment.Top) {
// Every cell gets the same weight, so three items split the row width into thirds.
for (v in cols) {
Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
ChannelFeedVideo(v, palette as ArtworkPalette) { open(v) }
}
}
// Fill the rest of a short last row with empty weighted cells
val n = columns - cols.size
// With columns 3 and two items, one spacer is added; an empty row gets three. More items than
// columns makes n negative, and no spacer is added.
repeat(n) { Spacer(Modifier.weight(1f)) }
}
}
1 -> composeWith(composer, changed) {
@Suppress("UNCHECKED_CAST")
val cols = items[index as Int] as List<PlaylistRef>
@Suppress("UNCHECKED_CAST")
val open = onOpen as Function1<PlaylistRef, Unit>
Row(Modifier.fillMaxWidth().padding(horizontal = 5.dp), Arrangement.Start, Alignment.Top) {
for (v in cols) {
Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
ChannelPlaylistCard(v, palette as ArtworkPalette) { open(v) }
}
}
// Fill the rest of a short last row with empty weighted cells
repeat(columns - cols.size) { Spacer(Modifier.weight(1f)) }
}
}
else -> composeWith(composer, changed) {
val itemIndex = index as Int
val sheet = items[itemIndex] as Chapter
// columns doubles as the chapter index here, so only the row at that index is marked selected.
val selected = itemIndex == columns
val state = palette as PlayerState
@Suppress("UNCHECKED_CAST")
val onSelect = onOpen as Function0<Unit>
// The seek is issued before the sheet's own callback runs.
SheetRow(sheet.title, formatDuration(sheet.startMs), selected) { state.seekTo(sheet.startMs); onSelect() }
}
}
return Unit
}
}
