/*
 * Composable lambda that draws the feed error screen: a cloud-off icon, the error title string and
 * the feed's error text, with a retry action built from FeedsLambda9. classId picks one of two
 * branches that differ only in the remembered lambda key and the FeedsLambda9 variant they pass.
 */
package com.valrenix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

class FeedsLambda8(val feed: FeedState, val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any = when (classId) {
        0 -> {
            composeWith(composer, changed) {
                // A null feed.error falls back to an empty string, so EmptyState receives text in
                // every case.
                EmptyState(
                    Icons.Default.CloudOff,
                    stringResource(R.string.ui_feed_error_title),
                    feed.error ?: "",
                    action = rememberComposableLambda(2086724683, true, FeedsLambda9(feed, 0)) as @Composable () -> Unit,
                )
            }
            Unit
        }
        else -> {
            composeWith(composer, changed) {
                EmptyState(
                    Icons.Default.CloudOff,
                    stringResource(R.string.ui_feed_error_title),
                    feed.error ?: "",
                    action = rememberComposableLambda(-889837714, true, FeedsLambda9(feed, 1)) as @Composable () -> Unit,
                )
            }
            Unit
        }
    }
}
