/*
 * Draws single video entries for lists, each found by index in a shared items list, and sends the
 * tapped item back through onOpen. LibraryItemContent shows an entry as a HistoryCard.
 * LibraryItemContent1 shows it as a VideoRow inset by the page gutter. HistoryCard wraps its one
 * video in a one-element LibraryItemContent2 and calls it at index 0 with a null scope, so
 * LibraryItemContent2's nullable scope lets it be drawn outside a lazy list.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LibraryItemContent(
    private val items: List<VideoItem>,
    private val onOpen: (VideoItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // items[index] throws when index is outside the list, so the list's item count must come
        // from this same items list.
        val item = items[index]
        HistoryCard(item, onClick = { onOpen(item) })
    }
}

private class LibraryItemContent1(
    private val items: List<VideoItem>,
    private val onOpen: (VideoItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Only the row is inset by PageGutter; history cards get no horizontal padding here.
        Box(Modifier.padding(horizontal = PageGutter)) {
            VideoRow(item, onClick = { onOpen(item) })
        }
    }
}

/** A history entry: its thumbnail, 168dp wide, over its title ([LibraryItemContent2]). */
@Composable
internal fun HistoryCard(video: VideoItem, onClick: () -> Unit) =
    LibraryItemContent2(listOf(video)) { onClick() }(null, 0)

internal class LibraryItemContent2(
    private val items: List<VideoItem>,
    private val onOpen: (VideoItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope?, index: Int) {
        // When called from HistoryCard, items holds one video and index is 0, so this always finds
        // that video.
        val item = items[index]
        val anchor = rememberVideoAnchor(9.dp)
        // On press, anchor.play {} runs before onOpen, so the anchor is recorded while this card
        // is still on screen.
        Column(
            modifier = Modifier
                .width(168.dp)
                .pressable(onClick = {
                    anchor.play {}
                    onOpen(item)
                }),
        ) {
            // With a 168dp column and a 16:9 ratio, the thumbnail is 168 × 9 / 16 = 94.5dp tall.
            Thumbnail(
                item.thumbnail,
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .videoAnchor(anchor),
                9,
                item.id,
            )
            Spacer(Modifier.height(6.dp))
            // The title sits 6dp below the thumbnail, at 13sp Medium with a 16sp line height.
            FadingTitle(
                item.title,
                style = TextStyle(
                    fontWeight = FontWeight.Medium,
                    fontSize = 13.sp,
                    lineHeight = 16.sp,
                ),
            )
        }
    }
}
