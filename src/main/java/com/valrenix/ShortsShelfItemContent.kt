/*
 * Renders one lazy-list item, picked from items by index. classId decides how the element is cast
 * and drawn, and also how the shared palette, shelf and callback fields are read. The secondary
 * constructors fix classId and place their arguments into those fields. Tile clicks become
 * ShortsShelfOpenAction objects, while chip and suggestion clicks become remembered lambdas that
 * pass back the tapped item.
 */
package com.valrenix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NorthWest
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * Content of one indexed lazy-list item; [classId] picks the kind:
 * 0 channel shorts tile, 1 channel filter chip, 2 search shelf short, else search suggestion row.
 */
class ShortsShelfItemContent(
    private val items: List<*>,
    private val palette: Any?,
    private val onOpenShorts: Function1<*, *>,
    private val shelf: Any?,
    private val classId: Int
) {

    /**
     * Filter-chip kind: palette receives the label function and shelf receives the selected chip,
     * which is where branch 1 reads them.
     */
    constructor(
        chip: FeedChip?,
        list: List<*>,
        function: Function1<*, *>,
        label: @Composable (String) -> String
    ) : this(list, label, function, chip, 1)

    /**
     * Search-shelf kind: palette receives the search shelf and shelf receives the color scheme,
     * which is where branch 2 reads them.
     */
    constructor(
        list: List<*>,
        function: Function1<*, *>,
        shelf: SearchHit.Shelf,
        scheme: ColorScheme
    ) : this(list, shelf, function, scheme, 2)

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (classId) {
            0 -> {
                val item = items[index] as VideoItem
                // Keyed on callback, source and index, so the same action object is reused across
                // recompositions until one of them changes.
                val onClick = remember(onOpenShorts, shelf, index) {
                    ShortsShelfOpenAction(onOpenShorts, shelf, index, 0)
                }
                // Kind 0 reads palette as an ArtworkPalette, so it must be built through the
                // primary constructor with one.
                ShortTile(item, Modifier.width(160.dp), palette as ArtworkPalette, onClick)
            }
            1 -> {
                val option = items[index] as ChannelFilterOption
                // The label function held in palette turns the option's raw label into the
                // displayed text.
                val label = palette.asComposable<@Composable (String) -> String>()(option.label)
                val chip = shelf as FeedChip?
                val selected = chip?.title == option.label
                // The tapped option itself goes back to the callback; the lambda is rebuilt only
                // when the callback or the option changes.
                val onClick = remember(onOpenShorts, option) {
                    { (onOpenShorts as (ChannelFilterOption) -> Unit)(option) }
                }
                GlassChip(label, selected, onClick = onClick)
            }
            2 -> {
                val item = items[index] as VideoItem
                val searchShelf = palette as SearchHit.Shelf
                val onClick = remember(onOpenShorts, searchShelf, index) {
                    ShortsShelfOpenAction(onOpenShorts, searchShelf, index, 2)
                }
                Column(modifier = Modifier.width(160.dp).pressable(pressedScale = 0.97f, onClick = onClick)) {
                    // A 0.5625 width-to-height ratio makes the thumbnail a 9:16 portrait across
                    // the 160 dp column.
                    Thumbnail(
                        item.thumbnail,
                        Modifier.fillMaxWidth().aspectRatio(0.5625f),
                        16,
                        item.id,
                        true
                    )
                    Spacer(Modifier.height(8.dp))
                    FadingTitle(
                        item.title,
                        TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, lineHeight = 18.sp)
                    )
                    val views = item.views
                    // A negative view count hides the views line entirely.
                    if (views >= 0L) {
                        // Plural form is picked from the count capped to its order of magnitude.
                        val quantity = if (views >= 1_000_000L) 1_000_000L else if (views >= 1_000L) 1_000L else views
                        // The plural form is chosen from the capped quantity, while the text shows
                        // the full count: for 2,500 views the quantity is 1,000 and formatCount
                        // gets 2,500.
                        Text(
                            R.plurals.views_count.plural(quantity, formatCount(views)),
                            color = (shelf as ColorScheme).onSurfaceVariant,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            else -> {
                val suggestion = items[index] as String
                val searchIcon = SfIcons.Search
                val fillIcon = Icons.Rounded.NorthWest
                val fillLabel = stringResource(R.string.ui_search_fill)
                val onClick = remember(onOpenShorts, suggestion) {
                    { (onOpenShorts as (String) -> Unit)(suggestion) }
                }
                // In this kind, shelf holds a second callback that SuggestionRow receives as its
                // fill action.
                val onInsert = shelf as (String) -> Unit
                val onFill = remember(onInsert, suggestion) {
                    { onInsert(suggestion) }
                }
                SuggestionRow(suggestion, palette as String?, searchIcon, fillIcon, fillLabel, onClick, onFill)
            }
        }
    }
}
