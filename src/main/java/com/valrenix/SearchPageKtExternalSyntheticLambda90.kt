/*
 * Fills a lazy list with four SkeletonVideoItem rows when showHeader is set, then one item per
 * search hit, then one skeleton footer. With header, footer and 10 hits, the list holds 4 + 10 + 1
 * = 15 items.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer

/** Builds the search results list: optional placeholder rows, the results and an optional footer. */
internal class SearchPageKtExternalSyntheticLambda90(
    private val showHeader: Boolean,
    private val list: List<SearchHit>,
    private val showFooter: Boolean,
    private val onPick: (ShortsList) -> Unit,
    private val onRemove: (VideoItem) -> Unit,
    private val onFilter: (ChannelRef) -> Unit,
    private val onSelect: (PlaylistRef) -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        val lazyListIntervalContent = p1

        if (showHeader) {
            lazyListIntervalContent.items(4) { SkeletonVideoItem(true) }
        }
        val video = list
        val filter = onFilter
        val select = onSelect
        val pick = onPick
        val remove = onRemove
        val key = SearchPageLambda7(0, video)
        val itemContent = SearchPageLambda8(video, pick, remove, filter, select)
        // Keys are cast to Any, so the key function must return a non-null value for every index.
        lazyListIntervalContent.items(
            count = video.size,
            key = { key(it) as Any },
        ) { index -> itemContent(this, index, currentComposer, 0) }
        // The footer also needs a non-empty list, so empty results never show a lone skeleton row.
        if (showFooter &&
            video.isNotEmpty()
        ) {
            lazyListIntervalContent.item { SkeletonVideoItem(true) }
        }
    }
}
