package com.valrenix

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.valrenix.backdrop.effects.LazyColumn

/** Channel list whose column count fits 160-wide tiles with 12 gaps into the page width, at least one. */
private class ChannelBoxContent(
    private val listState: LazyListState,
    private val padding: PaddingValues,
    private val headerTop: Float,
    private val headerBottom: Float,
    private val feedState: FeedState,
    private val palette: ArtworkPalette,
    private val onItemClick: (FeedSection.Box.Item) -> Unit,
    private val channelState: ChannelState,
    private val tailSpacing: Float,
    private val scrollState: MutableFloatState,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val innerWidthDp = scope.maxWidth.value - PageGutter * 2
        val gap = 12f
        // Subtracting the gutter twice leaves only the width between the two side margins.
        val columns = maxOf(1, ((innerWidthDp + gap) / (160f + gap)).toInt())
        // The lambda is rebuilt only when a listed key changes, such as the column count after a
        // resize.
        val columnContent = remember(headerTop, headerBottom, feedState, columns, palette, onItemClick, channelState, tailSpacing) {
            ChannelFeedLambda(headerTop, headerBottom, feedState, columns, palette, tailSpacing, scrollState, onItemClick, channelState)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = padding,
            content = columnContent,
        )
    }
}
