package com.valrenix

import androidx.compose.foundation.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Moves the pager to the picked tab: finds its index and animates the scroll only when the
 *  tab is known and not already the current page. */
class ChannelPagePick(
    private val tabs: List<ChannelTab>,
    private val pager: PagerState,
    private val scope: CoroutineScope,
) : (ChannelTab) -> Unit {

    override fun invoke(tab: ChannelTab) {
        val index = tabs.indexOf(tab)
        // indexOf gives -1 for an unknown tab; skipping the current page avoids launching an
        // animation that would not move.
        if (index >= 0 && index != pager.currentPage) scope.launch { pager.animateScrollToPage(index) }
    }
}
