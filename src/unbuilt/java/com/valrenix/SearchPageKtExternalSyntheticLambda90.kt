package com.valrenix

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Builds the search results list: optional placeholder rows, the results and an optional footer. */
internal class SearchPageKtExternalSyntheticLambda90(
    private val showHeader: Boolean,
    private val list: List<Any?>,
    private val showFooter: Boolean,
    private val onPick: Function1<Any?, Unit>,
    private val onRemove: Function1<Any?, Unit>,
    private val onFilter: Function1<Any?, Unit>,
    private val onSelect: Function1<Any?, Unit>,
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(p1: LazyListIntervalContent) {
        val lazyListIntervalContent = p1

        if (showHeader) {
            // Four placeholder rows come ahead of the results while showHeader is set.
            lazyListIntervalContent.items(4, itemContent = BellKt.`lambda$954208076`)
        }
        val video = list
        val filter = onFilter
        val select = onSelect
        val pick = onPick
        val remove = onRemove
        // Rows are keyed per index from the list, so a row keeps its state when items move.
        lazyListIntervalContent.items(
            count = video.size,
            key = SearchPageKtExternalSyntheticLambda7(0, video),
            itemContent = ComposableLambdaImpl(
                key = 1087324081,
                tracked = true,
                block = SearchPageKtExternalSyntheticLambda8(video, pick, remove, filter, select),
            ),
        )
        // An empty list never gets the footer, even with showFooter set.
        if (showFooter &&
            video.isNotEmpty()
        ) {
            lazyListIntervalContent.item(content = BellKt.`_lambda$_753573446`)
        }
    }
}
