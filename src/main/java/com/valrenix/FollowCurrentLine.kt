package com.valrenix

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Autoscroll the transcript to keep the spoken line at third row unless the user has scrolled away
 * or a search query is entered.
 */
internal suspend fun followCurrentLine(
    query: String,
    shown: List<Int>,
    list: LazyListState,
    following: MutableState<Boolean>,
    current: Int
) {
    if (following.value && query.isEmpty()) {
        // The first shown line at or after current lands third. For example, item 10 scrolls to 8.
        // If there is no such line, nothing scrolls.
        shown
            .indexOfFirst { it >= current }
            .takeIf { it >= 0 }
            ?.let { list.animateScrollToItem((it - 2).coerceAtLeast(0)) }
    }
}
