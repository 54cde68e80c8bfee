/*
 * Lays out a channel page as one LazyColumn inside a BoxWithConstraints scope. It derives a tile
 * column count from the available width and passes that count, with the header sizes, feed state,
 * channel state and palette, to ChannelListContent, which supplies the column's items.
 */
package com.valrenix

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Channel list whose column count fits 160-wide tiles with 12 gaps into the page width, at least one. */
internal class ChannelBoxContent(
    private val listState: LazyListState,
    private val padding: PaddingValues,
    private val headerTop: Dp,
    private val headerBottom: Dp,
    private val feedState: FeedState,
    private val palette: ArtworkPalette,
    private val onItemClick: (ShortsList) -> Unit,
    private val channelState: ChannelState,
    private val tailSpacing: Dp,
    private val scrollState: MutableFloatState,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Width left for tiles once PageGutter is taken off both sides, as a plain dp float.
        val innerWidthDp = (scope.maxWidth - PageGutter * 2).value
        val gap = 12f
        // Each tile takes 160 plus a 12 gap except the last, so one gap is added before dividing:
        // an inner width of 520 gives 532 / 172 = 3.09, or 3 columns, and any width under 160
        // still yields 1.
        val columns = maxOf(1, ((innerWidthDp + gap) / (160f + gap)).toInt())
        // The builder is rebuilt only when one of these keys changes, so recompositions with the
        // same inputs hand LazyColumn the same content instance.
        val columnContent = remember(headerTop, headerBottom, feedState, columns, palette, onItemClick, channelState, tailSpacing) {
            ChannelListContent(headerTop, headerBottom, feedState, columns, palette, tailSpacing, scrollState, onItemClick, channelState)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = padding,
            content = columnContent,
        )
    }
}
