/*
 * Requests more shorts only when the end of the list is near, the list is not empty and more
 * results exist.
 */
package com.valrenix

import androidx.compose.runtime.State

fun searchShortsNearEnd(
    shorts: ArrayList<*>,
    hasMore: Boolean,
    onLoadMore: () -> Unit,
    nearEnd: State<Boolean>,
) {
    if (nearEnd.value && shorts.isNotEmpty() && hasMore) onLoadMore()
}
