/*
 * Aligns each channel tab's list with the page the pager has settled on. When active, invoke
 * clamps the settled page and stores it in selectedIndex. It then saves that page's first visible
 * item and offset, and requests every other tab's list to scroll there. The nine list states are
 * looked up by tab position through listAt.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.ranges.coerceIn

// Copies the scroll position of the settled page's list to the lists of all other tabs.
private class ChannelPagerSync(
    private val enabled: Boolean,
    private val pagerState: PagerState,
    private val list: List<ChannelTab>,
    private val flag: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val listState1: LazyListState,
    private val listState2: LazyListState,
    private val listState3: LazyListState,
    private val listState4: LazyListState,
    private val listState5: LazyListState,
    private val listState6: LazyListState,
    private val listState7: LazyListState,
    private val listState8: LazyListState,
    private val listState9: LazyListState,
    private val savedIndex: MutableIntState,
    private val savedOffset: MutableIntState
) : () -> kotlin.Unit {
    override fun invoke() {
        val i = selectedIndex
        // When enabled is false or flag is false, no list is scrolled and selectedIndex is set to
        // -1 by the else branch.
        if (enabled && flag.value) {
        // With three tabs, a settledPage of 5 is clamped to 2, so page always names an existing
        // tab.
        val page = pagerState.settledPage.coerceIn(0, list.lastIndex)
        val s = i
        // The position of the settled page is captured on every call, so scrolling that page
        // afterwards updates savedIndex and savedOffset.
        if (s.intValue != page) {
            s.intValue = page
        }
        run {
            val current = list.listAt(
                listState1 = listState1,
                listState2 = listState2,
                listState3 = listState3,
                listState4 = listState4,
                listState5 = listState5,
                listState6 = listState6,
                listState7 = listState7,
                listState8 = listState8,
                listState9 = listState9,
                index = page
            )
            // This saved pair is the scroll target for the loop below, which reads it back from
            // these state objects.
            savedIndex.intValue = current.firstVisibleItemIndex
            savedOffset.intValue = current.firstVisibleItemScrollOffset
        }
        for (index in list.indices) {
            // The settled page is the source of the position, so its own list is never scrolled.
            if (index == page) continue
            val target = list.listAt(
                listState1 = listState1,
                listState2 = listState2,
                listState3 = listState3,
                listState4 = listState4,
                listState5 = listState5,
                listState6 = listState6,
                listState7 = listState7,
                listState8 = listState8,
                listState9 = listState9,
                index = index
            )
            // A request is made only on a mismatch. With (12, 40) saved, a list at (12, 40) is
            // skipped, and one at (3, 0) is asked to move to item 12 at offset 40.
            if (target.firstVisibleItemIndex != savedIndex.intValue || target.firstVisibleItemScrollOffset != savedOffset.intValue) {
                target.requestScrollToItem(savedIndex.intValue, savedOffset.intValue)
            }
        }
        } else i.intValue = -1
    }
}
