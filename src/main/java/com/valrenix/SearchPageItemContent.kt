/*
 * Renders one entry of a search page list for a given index, choosing among three layouts by
 * classId: a vertical video thumbnail with title, a channel avatar with name, or a search history
 * suggestion row. The second constructor argument is reused per layout: a video list, a
 * ColorScheme or a String. invoke reads the item at the index from items, builds remembered click
 * actions around onOpen, and hands the content to composeWith together with the last two
 * arguments.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import java.io.Serializable
import kotlin.jvm.internal.Lambda

/**
 * Acts as a four-argument function; the second argument must be a Number index into items, and the
 * element found there must match the type that classId expects, or the cast fails.
 */
class SearchPageItemContent private constructor(@JvmField val items: List<*>, @JvmField val videos: Any?, @JvmField val onOpen: Function1<*, *>, @JvmField val classId: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    constructor(items: List<*>, videos: Serializable, onOpen: Function1<*, *>, classId: Int) : this(items, videos as Any?, onOpen, classId)

    /**
     * Stores the scheme in videos and fixes classId to 1, the channel layout.
     */
    constructor(items: List<*>, onOpen: Function1<*, *>, scheme: ColorScheme) : this(items, scheme, onOpen, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val index: Int = (p2 as Number).toInt()
        when (classId) {
            0 -> composeWith(p3, p4) {
                val item: VideoItem = items[index] as VideoItem
                val list = videos as ArrayList<VideoItem>
                // This is the item's position within the full video list, or -1 when that list
                // does not contain it, and it is handed to the open action together with the list.
                val indexOf: Int = list.indexOf(item)
                val onOpen = this.onOpen
                // Keep the same click instance across recompositions unless an input changed.
                val onClick = remember(onOpen, list, indexOf) { ShortsShelfOpenAction(onOpen, list, indexOf, 3) }
                Column(Modifier.pressable(pressedScale = 0.97f, onClick = onClick), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // 0.5625 is width over height, so a card 180 dp wide gets a thumbnail 320 dp
                    // tall.
                    Thumbnail(item.thumbnail, Modifier.fillMaxWidth().aspectRatio(0.5625f), 16, item.id, true)
                    Spacer(Modifier.height(8.dp))
                    Text(item.title, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.bodyMedium)
                }
            }
            1 -> composeWith(p3, p4) {
                val item: ChannelRef = items[index] as ChannelRef
                val onOpen = this.onOpen as (ChannelRef) -> Unit
                val onClick = remember(onOpen, item) { { onOpen(item) } }
                // The fixed 68 dp column leaves 6 dp on either side of the 56 dp centered avatar.
                Column(Modifier.width(68.dp).pressable(onClick = onClick), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    val avatar = item.avatar
                    val name: String = item.name
                    ChannelAvatar(avatar, name, 56, true)
                    Spacer(Modifier.height(6.dp))
                    // In this layout videos must be a ColorScheme, as the third constructor sets
                    // it.
                    FadingLine(name, TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center), (videos as ColorScheme).onSurfaceVariant, Modifier.fillMaxWidth())
                }
            }
            else -> composeWith(p3, p4) {
                val item: String = items[index] as String
                val history: ImageVector = SfIcons.History
                val close: ImageVector = SfIcons.Close
                val removeSearch: String = stringResource(R.string.ui_remove_search)
                val onOpen = this.onOpen
                val onSubmit = remember(onOpen, item) { SearchPageSuggestionSubmit(onOpen as Function1<String, kotlin.Unit>, item, 0) }
                // Remove depends only on the query, so it survives a new callback.
                val onRemove = remember(item) { SearchPageSuggestionRemove(item) }
                // Here videos must be a String, and it is passed to SuggestionRow next to the
                // query.
                SuggestionRow(item, videos as String, history, close, removeSearch, onSubmit, onRemove)
            }
        }
        // Every branch ends here with Unit, so the result carries no data.
        return kotlin.Unit
    }
}
