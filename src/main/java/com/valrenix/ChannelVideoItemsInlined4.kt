package com.valrenix

import kotlin.jvm.internal.Lambda

// Lazy list item content: classId 0 draws a video row, 1 a playlist row,
// 2 a playlist card and anything else a feed video.
class ChannelVideoItemsInlined4(@JvmField val items: List<*>, @JvmField val palette: ArtworkPalette, @JvmField val onOpen: Function1<Any?, Unit>, @JvmField val classId: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Each branch draws one item and casts the entry at index to the type it expects. The list
     * contents must match classId, or a ClassCastException follows.
     */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
when (classId) {
0 -> composeWith(composer, changed) {
val v = items[index as Int] as VideoItem
ChannelVideoRow(v, palette) { onOpen(v) }
}
1 -> composeWith(composer, changed) {
// Branches 1 and 2 both take PlaylistRef; one draws a row and the other a card.
val v = items[index as Int] as PlaylistRef
PlaylistRow(v, palette) { onOpen(v) }
}
2 -> composeWith(composer, changed) {
val v = items[index as Int] as PlaylistRef
ChannelPlaylistCard(v, palette) { onOpen(v) }
}
else -> composeWith(composer, changed) {
// Any classId other than 0, 1 or 2 ends up here and expects a VideoItem.
val v = items[index as Int] as VideoItem
ChannelFeedVideo(v, palette) { onOpen(v) }
}
}
return Unit
}
}
