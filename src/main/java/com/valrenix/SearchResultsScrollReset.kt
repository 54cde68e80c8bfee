/*
 * Scrolls the list to item 0 when generation no longer equals openedAt.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun searchResultsScrollReset(generation: Int, openedAt: Int, list: LazyListState) {
    if (generation != openedAt) {
        list.scrollToItem(0)
    }
}
