/*
 * Animates the pager to the given page index, suspending until that scroll call returns.
 */
package com.valrenix

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
suspend fun scrollToPageEffect(pager: PagerState, index: Int) {
    pager.animateScrollToPage(index)
}
