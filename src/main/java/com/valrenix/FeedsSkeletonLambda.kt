package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lazy-list placeholder item: one feed skeleton per slot.
internal val FeedsSkeletonLambda: @Composable LazyItemScope.(Int) -> Unit = {
    FeedSkeletons(1)
}
