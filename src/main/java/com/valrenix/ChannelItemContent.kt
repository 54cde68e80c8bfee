/*
 * Draws one item of the channel page's lazy list, choosing among four layouts by an integer kind
 * that is fixed by the constructor used. The three public constructors pack their arguments into
 * the same three untyped slots (subject, payload, support), and the content lambda casts them back
 * by kind, so what a slot holds depends entirely on kind. Kind 0 draws the about page, 1 the
 * filter bar, 2 a feed video, and any other kind a shelf header. Click callbacks are wrapped in
 * remember, keyed on their inputs, so recompositions reuse them while those inputs stay the same.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.harshguruji.yt.R

// Item content for the channel page's lazy list; [kind] picks which item is drawn.
internal class ChannelItemContent private constructor(
    private val kind: Int,
    private val subject: Any?,
    private val payload: Any?,
    private val support: Any?
) {
    /**
     * Always kind 0: subject holds the channel state, payload the details and support the palette.
     */
    constructor(state: ChannelState, details: ChannelDetails, palette: ArtworkPalette) : this(0, state, details, palette)

    /**
     * The caller's kind decides how target and onClick are read: kind 2 expects a VideoItem and a
     * (VideoItem) -> Unit, while any kind other than 0, 1 or 2 expects a ChannelShelf and a
     * (ShelfLink) -> Unit.
     */
    constructor(target: Any?, palette: ArtworkPalette, onClick: Function1<*, *>, kind: Int) : this(kind, target, onClick, palette)

    /**
     * Always kind 1; the arguments are stored out of order, with the channel in subject, the chips
     * in payload and the feed in support.
     */
    constructor(chips: List<*>, feed: FeedState, channel: ChannelState) : this(1, channel, chips, feed)

    @Suppress("UNCHECKED_CAST")
    val content: @Composable LazyItemScope.() -> Unit = {
        when (kind) {
            0 -> {
                val channel = subject as ChannelState
                val details = payload as ChannelDetails
                // The home tab's about description wins unless it is empty or whitespace only, in
                // which case the details' description is used.
                val description = channel.home?.about?.description?.takeIf { !it.isBlank() } ?: details.description
                val handle = channel.home?.handle
                // Text from the home tab's about section is used as is; only when it is missing is
                // a label built from the details' count, and a count of zero or below gives no
                // label.
                val subscribers = channel.home?.about?.subscribers ?: run {
                    val count = details.subscribers
                    if (count > 0L) {
                        // The plural form only needs the count's magnitude.
                        val quantity = if (count < 1000000L) {
                            // For example, 532 gives quantity 532, 45 000 gives 1000 and 2 500 000
                            // gives 1000000, while the number shown always comes from formatCount
                            // of the full count.
                            if (count < 1000L) count else 1000L
                        } else {
                            1000000L
                        }
                        R.plurals.subscribers_count.plural(quantity, formatCount(count))
                    } else {
                        null
                    }
                }
                ChannelAboutPage(description.orEmpty(), handle, subscribers, channel.home?.about, support as ArtworkPalette)
            }
            1 -> {
                val feed = support as FeedState
                val chip = feed.chip
                val channel = subject as ChannelState
                val searchOpen = channel.searchOpen
                val query = channel.searchQuery
                // Keyed on the channel state, so these callbacks are rebuilt only when a different
                // channel state arrives.
                val onQueryChange = remember(channel) { channel::updateSearch }
                val onToggleSearch = remember(channel) { ChannelKtExternalSyntheticLambda16(channel, 7) }
                // A picked option becomes the feed's chip, which reloads the feed with its token.
                val onSelectChip = remember(feed) { { option: ChannelFilterOption -> feed.selectChip(FeedChip(option.label, option.token)) } }
                ChannelFilterBar(
                    payload as List<ChannelFilterGroup>,
                    chip,
                    searchOpen,
                    query,
                    onQueryChange,
                    onToggleSearch,
                    chipLabel = { sortLabel(it) },
                    onPick = onSelectChip
                )
            }
            2 -> {
                val onClick = payload as (VideoItem) -> Unit
                val item = subject as VideoItem
                // Binds this item into a no-argument callback, rebuilt only when the click handler
                // or the item changes.
                val onOpen = remember(onClick, item) { { onClick(item) } }
                ChannelFeedVideo(item, support as ArtworkPalette, onOpen)
            }
            else -> {
                val shelf = subject as ChannelShelf
                val title = shelfTitle(shelf.title)
                val hasLink = shelf.link != null
                // The header opens the shelf's link; it is tappable only when there is one.
                val onOpenShelf = payload as (ShelfLink) -> Unit
                // With no link the callback does nothing; the trailing Unit makes the lambda
                // return Unit instead of the let result.
                val onOpen = remember(shelf, onOpenShelf) { { shelf.link?.let(onOpenShelf); Unit } }
                ShelfHeader(title, hasLink, support as ArtworkPalette, onOpen)
            }
        }
    }
}
