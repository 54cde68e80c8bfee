/*
 * Calls onMore only when both nearEnd's current value and ready are true.
 */
package com.valrenix

import androidx.compose.runtime.State

suspend fun PlaylistLoadMoreNearEnd(ready: Boolean, onMore: () -> Unit, nearEnd: State<Boolean>) {
    if (nearEnd.value && ready) {
        onMore()
    }
}
