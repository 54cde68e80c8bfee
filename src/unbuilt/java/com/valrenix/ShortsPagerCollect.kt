package com.valrenix

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

/** Feeds the pager's settled page to the shorts state. */
internal suspend fun CoroutineScope.collectShortsPages(pager: DefaultPagerState, shorts: ShortsState) {
    // Emits only when a swipe settles on a different page, not during partial drags.
    snapshotFlow { pager.settledPage }
        .collect(
            PlayerStateCollector(shorts, 4)
        )
}
