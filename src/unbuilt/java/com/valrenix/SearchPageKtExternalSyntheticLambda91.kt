/*
 * Holds every argument that SearchPageKt.SearchResults needs and calls it again with the same
 * list, flags, padding, column count, list state and callbacks. Only p1 is used, and it must be a
 * ComposerImpl or the cast throws.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Restarts [SearchPageKt.SearchResults] with the captured arguments on recomposition. */
internal class SearchPageKtExternalSyntheticLambda91(
    private val list: List<Any?>,
    private val showMore: Boolean,
    private val padding: PaddingValuesImpl,
    private val columns: Int,
    private val listState: LazyListState,
    private val onPick: Function1<Any?, Unit>,
    private val onRemove: Function1<Any?, Unit>,
    private val onFilter: Function1<Any?, Unit>,
    private val onSelect: Function1<Any?, Unit>,
    private val onClear: Function0<Unit>,
    private val showEmpty: Boolean,
    private val changed: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // The stored changed mask gets its lowest bit set before updateChangedFlags rewrites it,
        // and the result replaces the original mask in the call.
        val changed2 = AnchoredGroupPath.updateChangedFlags(changed or 0x1)
        val video = list
        val more = showMore
        val paddingValuesImpl = padding
        val columns2 = columns
        val lazyListState = listState
        val pick = onPick
        val remove = onRemove
        val filter = onFilter
        val select = onSelect
        val clear = onClear
        val empty = showEmpty
        // Arguments go in the same order as the constructor fields, with the composer and the
        // adjusted mask last.
        SearchPageKt.SearchResults(
            video,
            more,
            paddingValuesImpl,
            columns2,
            lazyListState,
            pick,
            remove,
            filter,
            select,
            clear,
            empty,
            p1 as ComposerImpl,
            changed2,
        )
    }
}
