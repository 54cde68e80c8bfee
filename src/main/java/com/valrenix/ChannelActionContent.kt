/*
 * Holds one of three composables behind a single content lambda. Each constructor stores its own
 * inputs in the shared target, flag and action fields, and content casts target back to a
 * LazyListState or a Modifier according to kind.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Redraws a load-more footer or the subscribe word; [kind] picks which one.
internal class ChannelActionContent private constructor(
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean,
    private val action: () -> Unit
) {
    /**
     * This constructor always sets kind to 2, so content takes the else branch and reads target as
     * a Modifier.
     */
    constructor(modifier: Modifier, onClick: () -> Unit, subscribed: Boolean) : this(2, modifier, subscribed, onClick)

    /**
     * Pass kind 0 for ListLoadMore or kind 1 for LoadMore.
     */
    constructor(state: LazyListState, loading: Boolean, onLoadMore: () -> Unit, kind: Int) : this(kind, state, loading, onLoadMore)

    val content: @Composable () -> Unit = {
        when (kind) {
            0 -> ListLoadMore(target as LazyListState, flag, action)
            1 -> LoadMore(target as LazyListState, flag, action)
            else -> SubscribeWord(flag, target as Modifier, action)
        }
    }
}
