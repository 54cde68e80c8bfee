/*
 * Scrolls the list to its top each time signal changes; the remembered first value prevents a
 * scroll on initial composition.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

@Composable
private fun rememberScrollToTop(signal: Int, state: LazyListState) {
    val first = remember { signal }
    LaunchedEffect(signal) {
        if (signal != first) state.animateScrollToItem(0)
    }
}
