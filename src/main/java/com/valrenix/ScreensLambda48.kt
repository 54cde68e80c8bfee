/*
 * Fills a lazy list for the library page: a title, a history section, then either playlist tiles
 * in rows of two or a sign-in item, as enabled decides. onClick reaches only the history item,
 * onPage only the playlist tiles and onAction only the sign-in item.
 */
package com.valrenix

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ScreensLambda48(
    private val enabled: Boolean,
    private val data: LibraryData,
    private val list: List<*>,
    private val onClick: Function1<*, *>,
    private val onPage: Function1<*, *>,
    private val onAction: Function0<*>
) : Function1<LazyListScope, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: LazyListScope) {
        // The page and section titles (the app's shared title slots).
        argument.item("page-title") {
            LargePageTitle("Library", fontSize = LargePageTitleCompactFontSize, overflowMiddle = false)
        }
        argument.item("historyTitle") { SectionTitle("History") }
        // History is added whatever enabled is; its content gets enabled, data, list and onClick
        // and is cast to the item-content type.
        val history = ScreensKtExternalSyntheticLambda0(enabled, data, list, onClick)
        argument.item(
            "history",
            content = history as @Composable LazyItemScope.() -> Unit,
        )
        if (enabled) {
            argument.item("playlistsTitle") { SectionTitle("Playlists") }
            val listOf = listOf(PlaylistRef("WL", "Watch later", null, null), PlaylistRef("LL", "Liked videos", null, null))
            // Playlists shown two per row
            val chunked = data.playlists.plus(listOf).chunked(2)
            // Row keys come from keyOf applied to the whole row, and a lazy list needs every key
            // to be unique.
            val keyOf = LiveLambda9(13)
            val size = chunked.size
            val onPlaylist = onPage as (Any?) -> Unit
            argument.items(size, key = { keyOf(chunked[it]) as Any }) { index ->
                // A short last row keeps an empty half, so its tile has the same width as the others.
                Row(Modifier.padding(horizontal = PageGutter, vertical = 6.dp)) {
                    chunked[index].forEachIndexed { i, ref ->
                        if (i > 0) Spacer(Modifier.width(12.dp))
                        PlaylistTile(ref as PlaylistRef, Modifier.weight(1f)) { onPlaylist(ref) }
                    }
                    if (chunked[index].size < 2) {
                        Spacer(Modifier.width(12.dp))
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        } else {
            // When enabled is false, this single item built from onAction takes the place of the
            // whole playlists section.
            val nudge = ScreensKtExternalSyntheticLambda2(0, onAction)
            argument.item(
                "signInNudge",
                content = nudge as @Composable LazyItemScope.() -> Unit,
            )
        }
    }
}
