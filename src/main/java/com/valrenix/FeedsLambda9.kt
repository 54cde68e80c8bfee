/*
 * Composable lambda that draws the "try again" pill button for the feed error screen, where
 * classId decides how the click handler is built.
 */
package com.valrenix

import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

class FeedsLambda9(val feed: FeedState, val classId: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any = when (classId) {
        0 -> {
            // Skipping is allowed only when the inputs are unchanged; otherwise the body runs.
            composeWith(composer, changed) {
                val label = stringResource(R.string.ui_try_again)
                // The handler is remembered with feed as the key, so a new FeedsLambda12 is built
                // only when the feed instance changes; it is then cast to a no-argument Unit
                // function.
                val onClick = remember(feed) { FeedsLambda12(feed, 0) }
                PillButton(
                    label,
                    onClick as Function0<Unit>,
                )
            }
            Unit
        }
        else -> {
            composeWith(composer, changed) {
                val label = stringResource(R.string.ui_try_again)
                // Variant 1 remembers a bound reference to feed.refresh, keyed the same way.
                val onClick = remember(feed) { feed::refresh }
                PillButton(
                    label,
                    onClick,
                )
            }
            Unit
        }
    }
}
