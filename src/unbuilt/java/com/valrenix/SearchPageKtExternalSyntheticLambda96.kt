/*
 * Keeps the shorts grid arguments and, when invoked, hands them to SearchPageKt.SearchShorts. p1
 * is cast to ComposerImpl and a recomputed change mask is passed. The list is an ArrayList and the
 * grid uses a LazyGridState, where Lambda91 uses a LazyListState.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Restarts [SearchPageKt.SearchShorts] with the captured arguments on recomposition. */
internal class SearchPageKtExternalSyntheticLambda96(
    private val list: ArrayList<Any?>,
    private val showMore: Boolean,
    private val padding: PaddingValuesImpl,
    private val gridState: LazyGridState,
    private val onPick: Function1<Any?, Unit>,
    private val onClear: Function0<Unit>,
    private val showEmpty: Boolean,
    private val changed: Int,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    /**
     * Only p1 is read; a p1 that is not a ComposerImpl makes the cast throw.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // The mask is rebuilt on each invoke from the stored value with its lowest bit set.
        val changed2 = AnchoredGroupPath.updateChangedFlags(changed or 0x1)
        val video = list
        val more = showMore
        val paddingValuesImpl = padding
        val lazyGridState = gridState
        val pick = onPick
        val clear = onClear
        val empty = showEmpty

        when (classId) {
            0 -> { SearchPageKt.SearchShorts(video, more, paddingValuesImpl, lazyGridState, pick, clear, empty, p1 as ComposerImpl, changed2) }
            else -> SearchPageKt.SearchShorts(video, more, paddingValuesImpl, lazyGridState, pick, clear, empty, p1 as ComposerImpl, changed2)
        }
    }
}
