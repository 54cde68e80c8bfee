package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState

/** Scroll head, page gap and a single channel details item. */
private class ChannelHeaderLambda(
    private val headerTop: Float,
    private val headerBottom: Float,
    private val scrollState: MutableFloatState,
    private val channelState: ChannelState,
    private val details: ChannelDetails,
    private val palette: ArtworkPalette,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Same head-then-gap order as the other tab bodies, so the hero starts at the same offset.
        listScope.channelScrollHead(scrollState.floatValue, headerTop, headerBottom)
        listScope.pageGap()
        listScope.item { ChannelHero(channelState, details, palette) }
    }
}
