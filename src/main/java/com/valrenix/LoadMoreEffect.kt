/*
 * Calls onMore only when the list reports it is near its end and ready is true.
 */
package com.valrenix

import androidx.compose.runtime.State

suspend fun loadMoreEffect(ready: Boolean, onMore: () -> Unit, nearEnd: State<Boolean>) {
    if (nearEnd.value && ready) onMore()
}
