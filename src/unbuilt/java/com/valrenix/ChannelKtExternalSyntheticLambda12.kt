package com.valrenix

import androidx.compose.foundation.pager.DefaultPagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class ChannelKtExternalSyntheticLambda12 private constructor(public val classId: Int, public val scope: CoroutineScope, public val pagerState: DefaultPagerState) : (Any?) -> Any? {
    /**
     * The argument order picks the branch: pagerState first gives 1, scope first gives 0.
     */
    public constructor(pagerState: DefaultPagerState, scope: CoroutineScope) : this(1, scope, pagerState)

    public constructor(scope: CoroutineScope, pagerState: DefaultPagerState) : this(0, scope, pagerState)

    public override fun invoke(page: Any?): Any? {
        // The page must be an Int; any other value throws ClassCastException.
        val pageIndex = page as Int
        when (classId) {
            0 -> {
                // Branch 0 launches even when the page is already current.
                scope.launch(block = ChannelKtChannelPagerBody4_3_4_2_1_1(pagerState, pageIndex, null))
                return Unit
            }
            else -> {
                // only move when another page was picked
                if (pageIndex != pagerState.currentPage) {
                    scope.launch(block = ScreensKtHomeChipPager4_1_1_header_1_1_1_1_1(pagerState, pageIndex, null))
                }
                return Unit
            }
        }
    }
}
