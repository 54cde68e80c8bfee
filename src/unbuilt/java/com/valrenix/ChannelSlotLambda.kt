/*
 * Placeholder for a channel slot that fills its space with a FeedList of library.home, with
 * pageContentTop() added to the top padding. PageTopFade shares the list state so the fade tracks
 * scrolling.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
private fun ChannelSkeletonSlot(
    library: LibraryData,
    padding: PaddingValues,
    onItemClick: (FeedSection.Box.Item) -> Unit,
    columns: Int,
    listState: LazyListState,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        FeedList(library.home, withTop(padding, pageContentTop()), onItemClick, { }, columns, false, 0f, listState, null)
        // Drawn after FeedList, so the fade sits above the list in the Box.
        PageTopFade(listState, null)
    }
}
