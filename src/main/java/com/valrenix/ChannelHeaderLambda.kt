/*
 * Builds a channel details tab for a lazy list: a scroll head sized from the current scroll value
 * and header bounds, a page gap, then one item drawn by ChannelItemContent.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Scroll head, page gap and a single channel details item. */
internal class ChannelHeaderLambda(
    private val headerTop: Dp,
    private val headerBottom: Dp,
    private val scrollState: MutableFloatState,
    private val channelState: ChannelState,
    private val details: ChannelDetails,
    private val palette: ArtworkPalette,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // The scroll float is read each time this builder runs and is used directly as a dp
        // height.
        listScope.channelScrollHead(scrollState.floatValue.dp, headerTop, headerBottom)
        listScope.pageGap()
        listScope.item(content = ChannelItemContent(channelState, details, palette).content)
    }
}
