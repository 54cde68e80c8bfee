/*
 * Scrolls a pager to a picked page by launching animateScrollToPage on the given scope, so the
 * click handler itself never suspends. The constructor used fixes classId: mode 0 always scrolls,
 * and mode 1 skips the scroll when the picked page is already current.
 */
package com.valrenix

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class ChannelKtExternalSyntheticLambda12 private constructor(public val classId: Int, public val scope: CoroutineScope, public val pagerState: PagerState) : (Any?) -> Any? {
    /**
     * Putting pagerState first selects mode 1, and putting scope first selects mode 0.
     */
    public constructor(pagerState: PagerState, scope: CoroutineScope) : this(1, scope, pagerState)

    public constructor(scope: CoroutineScope, pagerState: PagerState) : this(0, scope, pagerState)

    public override fun invoke(page: Any?): Any? {
        // The argument must be an Int, or the cast throws ClassCastException.
        val pageIndex = page as Int
        when (classId) {
            0 -> {
                scope.launch { pagerState.animateScrollToPage(pageIndex) }
                return Unit
            }
            else -> {
                // only move when another page was picked
                if (pageIndex != pagerState.currentPage) {
                    scope.launch { pagerState.animateScrollToPage(pageIndex) }
                }
                return Unit
            }
        }
    }
}
