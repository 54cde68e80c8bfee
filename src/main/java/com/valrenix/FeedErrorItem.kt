package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

// Error state of a feed, optionally filling the list's height, with a retry action.
internal class FeedErrorItem(
    private val fillHeight: Boolean,
    private val message: String,
    private val onRetry: () -> Unit
) {

    val content: @Composable LazyItemScope.() -> Unit = {
        Box(if (fillHeight) Modifier.fillParentMaxHeight() else Modifier) {
            EmptyState(
                Icons.Default.CloudOff,
                stringResource(R.string.ui_feed_error_title),
                message,
                Modifier
            ) {
                RetryButton(onRetry)
            }
        }
    }
}

/** The "try again" pill of an error state. */
@Composable
internal fun RetryButton(onRetry: () -> Unit) = PillButton(stringResource(R.string.ui_try_again), onRetry)
