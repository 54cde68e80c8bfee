/*
 * Renders one pager page: p1 is the page index that picks the chip. That chip's feed is loaded in
 * an effect keyed on its token, then handed to FeedList with a remembered header item and the
 * feed's own scroll state.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/** One pager page: loads the chip's feed and shows it as a feed list. */
class ScreensKtExternalSyntheticLambda15(
    @JvmField val chips: List<*>,
    @JvmField val data: LibraryData,
    @JvmField val contentPadding: PaddingValues,
    @JvmField val onOpen: Function1<*, *>,
    @JvmField val headerHeight: Float,
    @JvmField val columns: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        // The index must be in range for chips, because chips[page] reads it directly.
        val page = p1 as Int
        composeWith(p2, p3) {
        val chip = chips[page] as FeedChip
        // Chips without a token show the home feed
        val feed = if (chip.token == null) data.home else data.category(chip)
        // Relaunched only when the token changes, and cancelled when the page leaves composition.
        LaunchedEffect(chip.token) { homeChipPagerBody(feed) }
        val paddingValues = contentPadding.withTop(0.dp)
        // Rebuilt only when headerHeight changes; kind 0 adds the "home-head" spacer of
        // headerHeight dp.
        val header = remember(headerHeight) { ScreensKtExternalSyntheticLambda23(0, headerHeight) }
        FeedList(feed, paddingValues, onOpen as (VideoItem) -> Unit, header as (LazyListScope) -> Unit, columns, false, 0.dp,
                feed.scroll)
        }
        return Unit
    }
}
