/*
 * Renders one row of a video grid inside a lazy list. The row index picks a sublist from [rows],
 * and each video in it gets an equal-width cell holding a feed-style video card. Spacers then pad
 * short rows out to [columns] cells. Each click goes through a remembered PlaylistPageLambda21,
 * which reports the video's position in the full [videos] list rather than its position in the
 * row.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Item content for one grid row of videos: each video gets an equal-weight cell,
 * and spacers fill the row up to [columns] cells.
 */
class PlaylistPageLambda18(
    @JvmField val rows: List<*>,
    @JvmField val columns: Int,
    @JvmField val videos: List<Any?>,
    @JvmField val palette: ArtworkPalette,
    @JvmField val onItemClick: LiveLambda2,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(
        scopeArg: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val index = indexArg as Int
        composeWith(composerArg, changedArg) {
            val row = rows[index] as List<*>
            Row(Modifier.fillMaxWidth().padding(horizontal = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                for (item in row as List<VideoItem>) {
                    // indexOf compares by equality and returns the first match. Duplicate videos
                    // therefore share one index, and a video missing from [videos] yields -1.
                    val itemIndex = videos.indexOf(item)
                    Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        val clickHandler = onItemClick
                        // The remembered callback is rebuilt only when the handler or the item's
                        // position in [videos] changes.
                        val onClick = remember(clickHandler, itemIndex) { PlaylistPageLambda21(clickHandler, itemIndex, 2) }
                        ChannelFeedVideo(item, palette) { onClick() }
                    }
                }
                // With 3 columns and a 2-item last row this gives 1 spacer. A row longer than
                // [columns] gives a negative count, which makes the range empty, so no spacers are
                // drawn.
                val emptyCells = columns - row.size
                for (cell in 0 until emptyCells) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
        return Unit
    }
}
