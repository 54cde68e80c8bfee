package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Library row item: a horizontal list of videos, history skeletons while loading,
 * or a hint text when there is nothing to show.
 */
class ScreensKtExternalSyntheticLambda0(
    @JvmField val showHistory: Boolean,
    @JvmField val data: LibraryData,
    @JvmField val localVideos: List<*>,
    @JvmField val onOpen: Function1<*, *>
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // The body runs unless the changed flags mark the inputs as unchanged and the composer
        // allows skipping; then the previous output is kept.
        composeWith(p1, p2) {
            // A false showHistory shows the videos watched on this phone, not the account history.
            val videos: Collection<*> = if (showHistory) data.history.videos else localVideos
            if (!videos.isEmpty()) {
                // The row content lambda is rebuilt only when the video list instance or onOpen
                // changes. Otherwise LazyRow gets the same remembered lambda.
                val rowContent = remember(videos, onOpen) { LiveLambda2(videos, onOpen, 17) }
                LazyRow(contentPadding = PaddingValues(horizontal = PageGutter),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        content = rowContent as LazyListScope.() -> Unit)
            } else if (showHistory && data.history.loading) {
                // Skeletons show only while history is selected, still empty and loading.
                // HistorySkeletons is a list of its own, so it gets a bounded height inside this
                // list's item.
                Box(Modifier.height(240.dp)) { HistorySkeletons() }
            } else {
                val message = if (showHistory) {
                    // A history error message replaces the empty-history hint.
                    data.history.error ?: "Nothing watched yet."
                } else {
                    "Videos you watch on this phone show up here."
                }
                Text(message,
                        Modifier.padding(horizontal = PageGutter),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            }
        }
        return Unit
    }
}
