package com.valrenix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember

/**
 * One class served three bodies chosen by first: 0 builds the library list; 1 and any other value
 * were the restart scopes of InlineAccessory and ExpandedAccessory. The fields are untyped and
 * cast in the branch.
 */
class ScreensLambda42 : Function2<Composer, Int, Unit> {
    private val first: Int
    private val changed: Int
    private val second: Any?
    private val third: Any?
    private val fourth: Boolean
    private val fifth: Any?
    private val sixth: Any?
    private val seventh: Any?
    private val eighth: Any?
    private val ninth: Any?

    constructor(
        scrollSignal: Int,
        state: LazyListState,
        padding: PaddingValues,
        enabled: Boolean,
        data: LibraryData,
        list: List<*>,
        onClick: Function1<*, *>,
        onPage: Function1<*, *>,
        onAction: Function0<*>
    ) {
        // This constructor always selects branch 0. Here changed holds scrollSignal, which branch
        // 0 passes to rememberScrollToTop rather than using as flags.
        first = 0
        changed = scrollSignal
        second = state
        third = padding
        fourth = enabled
        fifth = data
        sixth = list
        seventh = onClick
        eighth = onPage
        ninth = onAction
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (first) {
            0 -> composeWith(composer, changedFlags) {
                    val state = second as LazyListState
                    rememberScrollToTop(changed, state)
                    val pageContentTop = pageContentTop()
                    val padding = (third as PaddingValues).withTop(pageContentTop)
                    val enabled = fourth
                    val data = fifth as LibraryData
                    val list = sixth as List<*>
                    val onClick = seventh as Function1<*, *>
                    val onPage = eighth as Function1<*, *>
                    val onAction = ninth as Function0<*>
                    // The item-content lambda is remembered and rebuilt only when one of the six
                    // inputs changes or nothing is remembered yet. The list is compared by
                    // instance.
                    val listContent = remember(enabled, data, list, onClick, onPage, onAction) {
                        ScreensLambda48(enabled, data, list, onClick, onPage, onAction)
                    }
                    LazyColumn(
                        state = state,
                        contentPadding = padding,
                        content = listContent,
                    )
            }
            // 1 and any other value were the restart scopes of InlineAccessory and
            // ExpandedAccessory, which the Compose compiler writes itself.
        }
    }
}
