package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Feed page content: a Box that fills the whole size, holding the feed list and a fade drawn over
 * its top.
 */
class ScreensLambda38(
    private val data: LibraryData,
    private val padding: PaddingValues,
    private val topPadding: Float,
    private val onFeedClick: Function1<*, *>,
    private val enabled: Boolean,
    private val onPageChange: Function1<*, *>,
    private val feedFlags: Int,
    private val listState: LazyListState
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed mark this group as skippable; otherwise
        // the whole group is skipped.
        composeWith(composer, changed) {
            // Box filling the whole size, holding the feed list and the top fade
            Box(Modifier.fillMaxSize()) {
            val subscriptions = data.subscriptions
            val listPadding = padding.withTop(topPadding.dp)
            // The list header is rebuilt only when enabled, data or onPageChange changes.
            val onClick = remember(enabled, data, onPageChange) {
                // The page title, then (when enabled) the strip of subscribed channels.
                { list: LazyListScope ->
                    list.item("page-title") {
                        LargePageTitle("Subscriptions", fontSize = LargePageTitleCompactFontSize, overflowMiddle = false)
                    }
                    if (enabled) list.item("channels", content =
                            ScreensKtExternalSyntheticLambda5(data, onPageChange, 0) as @Composable LazyItemScope.() -> Unit)
                }
            }
            FeedList(
                subscriptions,
                listPadding,
                onFeedClick as (VideoItem) -> Unit,
                onClick,
                feedFlags,
                false,
                0.dp,
                listState,
            )
            // This is emitted after the list, so as a later Box child the fade draws over it.
            PageTopFade(listState)
            }
        }
    }
}
