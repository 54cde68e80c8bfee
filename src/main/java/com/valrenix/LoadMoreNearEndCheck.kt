/*
 * Calls onMore only when nearEnd currently reads true and ready holds.
 */
package com.valrenix

import androidx.compose.runtime.State

internal suspend fun loadMoreNearEndCheck(
    ready: Boolean,
    onMore: () -> Unit,
    nearEnd: State<Boolean>,
) {
    if (nearEnd.value &&
        ready
    ) {
        onMore()
    }
}
