package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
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
0 -> {
val itemScope = scope as LazyItemScopeImpl
val itemIndex = index as Int
val composerImpl = composer as ComposerImpl
val changedFlags = changed as Int
var dirty = changedFlags
// This uses the same flag logic as the grid rows. Zero bits under mask 6 or 48 leave the check of
// scope or index to the composer.
if ((changedFlags and 6) == 0) {
dirty = dirty or (if (composerImpl.changed(itemScope)) 4 else 2)
}
if ((changedFlags and 48) == 0) {
dirty = dirty or (if (composerImpl.changed(itemIndex)) 32 else 16)
}
if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
val v = items[itemIndex] as VideoItem
composerImpl.startReplaceGroup(-1353961278)
val open = onOpen
// The click lambda is cached per item. It is rebuilt only when onOpen or the item changes, or on
// first composition.
val openChanged = composerImpl.changed(open) or composerImpl.changed(v)
var onClick = composerImpl.rememberedValue()
if (openChanged || onClick === Composer.Empty) {
onClick = `FeedsKt$videoCards$2$1$1`(open, v, 1)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
ChannelFlowKt.ChannelVideoRow(v, palette, onClick as () -> Unit, composerImpl, 0)
composerImpl.end(false)
} else {
composerImpl.skipToGroupEnd()
}
return Unit
}
1 -> {
val itemScope = scope as LazyItemScopeImpl
val itemIndex = index as Int
val composerImpl = composer as ComposerImpl
val changedFlags = changed as Int
var dirty = changedFlags
if ((changedFlags and 6) == 0) {
dirty = dirty or (if (composerImpl.changed(itemScope)) 4 else 2)
}
if ((changedFlags and 48) == 0) {
dirty = dirty or (if (composerImpl.changed(itemIndex)) 32 else 16)
}
if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
// Branches 1 and 2 both take PlaylistRef; one draws a row and the other a card.
val v = items[itemIndex] as PlaylistRef
composerImpl.startReplaceGroup(609608466)
val open = onOpen
val openChanged = composerImpl.changed(open) or composerImpl.changed(v)
var onClick = composerImpl.rememberedValue()
if (openChanged || onClick === Composer.Empty) {
onClick = `ChannelKt$channelPlaylistItems$2$1$1`(open, v, 0)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
ChannelKt.PlaylistRow(v, palette, onClick as () -> Unit, composerImpl, 0)
composerImpl.end(false)
} else {
composerImpl.skipToGroupEnd()
}
return Unit
}
2 -> {
val itemScope = scope as LazyItemScopeImpl
val itemIndex = index as Int
val composerImpl = composer as ComposerImpl
val changedFlags = changed as Int
var dirty = changedFlags
if ((changedFlags and 6) == 0) {
dirty = dirty or (if (composerImpl.changed(itemScope)) 4 else 2)
}
if ((changedFlags and 48) == 0) {
dirty = dirty or (if (composerImpl.changed(itemIndex)) 32 else 16)
}
if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
val v = items[itemIndex] as PlaylistRef
composerImpl.startReplaceGroup(542300801)
val open = onOpen
val openChanged = composerImpl.changed(open) or composerImpl.changed(v)
var onClick = composerImpl.rememberedValue()
if (openChanged || onClick === Composer.Empty) {
onClick = `ChannelKt$channelPlaylistItems$2$1$1`(open, v, 1)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
ChannelKt.ChannelPlaylistCard(v, palette, onClick as () -> Unit, composerImpl, 0)
composerImpl.end(false)
} else {
composerImpl.skipToGroupEnd()
}
return Unit
}
else -> {
// Any classId other than 0, 1 or 2 ends up here and expects a VideoItem.
val itemScope = scope as LazyItemScopeImpl
val itemIndex = index as Int
val composerImpl = composer as ComposerImpl
val changedFlags = changed as Int
var dirty = changedFlags
if ((changedFlags and 6) == 0) {
dirty = dirty or (if (composerImpl.changed(itemScope)) 4 else 2)
}
if ((changedFlags and 48) == 0) {
dirty = dirty or (if (composerImpl.changed(itemIndex)) 32 else 16)
}
if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
val v = items[itemIndex] as VideoItem
composerImpl.startReplaceGroup(1257811210)
val open = onOpen
val openChanged = composerImpl.changed(open) or composerImpl.changed(v)
var onClick = composerImpl.rememberedValue()
if (openChanged || onClick === Composer.Empty) {
onClick = `FeedsKt$videoCards$2$1$1`(open, v, 2)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
ChannelFlowKt.ChannelFeedVideo(v, palette, onClick as () -> Unit, composerImpl, 0)
composerImpl.end(false)
} else {
composerImpl.skipToGroupEnd()
}
return Unit
}
}
}
}
