/*
 * Fills a lazy list with a feed: the header callback first, then the visible videos, then one tail
 * item chosen from the FeedState. Dismissed videos and channels are filtered out on every call, so
 * dismissals show on the next build. When columns is above 1, videos are grouped into Row items
 * keyed by their first video; otherwise each video is its own item keyed by id. The tail checks
 * feedItems rather than the filtered list, so a feed whose videos are all dismissed shows no error
 * or skeletons.
 */
package com.valrenix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FeedsLambda3(private val header: (LazyListScope) -> Unit, private val feedItems: List<VideoItem>, private val columns: Int, private val onOpen: (VideoItem) -> Unit, private val state: FeedState) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val content = p1 as LazyListScope
        header(content)
        val items = feedItems
        val open = onOpen
        // Leave out dismissed videos and videos of dismissed channels.
        val shown = items.filter {
            !Dismissed.videos.containsKey(it.id) &&
                (it.channelUrl == null || !Dismissed.channels.containsKey(it.channelUrl))
        }
        // With more than one column, each lazy item is a row of up to `columns` videos.
        if (columns > 1) {
            val rows = shown.chunked(columns)
            // A row's key follows its first video, so a dismissal can shift keys; for example, ids
            // a, b, c with columns 2 give row-a and row-c, and dismissing a gives row-b only.
            content.items(rows, key = { "row-" + it.first().id }) { row ->
                Row {
                    row.forEach { VideoCard(it, onClick = { open(it) }, modifier = Modifier.weight(1f)) }
                    repeat(columns - row.size) { Spacer(Modifier.weight(1f)) } // keep columns aligned
                }
            }
        } else content.items(shown, key = { it.id }) { video ->
            VideoCard(video, onClick = { open(video) })
        }
        // Tail of the list: retry on error, skeletons on first load, spinner while more load.
        if (state.error != null && items.isEmpty()) {
            // The error state; its retry pill calls load(true).
            val error = FeedsLambda8(state, 0)
            // The error content receives the item scope, the current composer and a changed mask
            // of 0.
            content.item { error(this, currentComposer, 0) }
        } else if (state.loading && items.isEmpty()) {
            // Four placeholder rows stand in for the first page.
            content.items(4) { SkeletonVideoItem(true, rowPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)) }
        } else if (state.loading || state.hasMore) {
            // Also shown when hasMore is true and nothing is loading, so the spinner stays at the
            // end until hasMore turns false.
            content.item {
                Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp), color = MaterialTheme.colorScheme.primary, strokeWidth = 3.dp)
                }
            }
        }
        return Unit
    }
}
