package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import kotlin.jvm.internal.Lambda

// Lazy list item content: classId 0 draws a grid row of videos, 1 a grid row of playlists,
// anything else a chapter row. columns is the grid width, or the current chapter index for chapter rows.
class ChannelVideoItemsInlined12(@JvmField val items: List<*>, @JvmField val columns: Int, @JvmField val palette: Any?, @JvmField val onOpen: Function<*>, @JvmField val classId: Int) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Each branch reads the entry at index and casts it. A classId that does not match the list's
     * contents fails with ClassCastException. palette and onOpen are cast per branch too:
     * ArtworkPalette with a one-argument callback for the grids, PlayerState with a no-argument
     * callback for chapters.
     */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
when (classId) {
0 -> {
val itemScope = scope as LazyItemScopeImpl
val itemIndex = index as Int
val composerImpl = composer as ComposerImpl
val changedFlags = changed as Int
var dirty = changedFlags
// Mask 6 of changed holds the caller's state for scope, and mask 48 holds it for index. When both
// bits of a mask are zero, the composer checks itself and sets 4 or 32 for changed, 2 or 16 for
// same.
if ((changedFlags and 6) == 0) {
dirty = dirty or (if (composerImpl.changed(itemScope)) 4 else 2)
}
if ((changedFlags and 48) == 0) {
dirty = dirty or (if (composerImpl.changed(itemIndex)) 32 else 16)
}
// The body is skipped only when scope and index are both reported unchanged and skipping is
// allowed. Otherwise it runs in full.
if (composerImpl.shouldExecute(dirty and 1, (dirty and 147) != 146)) {
@Suppress("UNCHECKED_CAST")
val cols = items[itemIndex] as List<VideoItem>
composerImpl.startReplaceGroup(-476299733)
val rowMod = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 5, 0.0f, 2)
val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.Top, composerImpl, 0)
val rowKeyHash = composerImpl.compoundKeyHash
val rowLocals = composerImpl.currentCompositionLocalScope()
val rowModifier = Modifier_jvmKt.materializeModifier(composerImpl, rowMod)
val rowConstructor = ComposeUiNode.Companion.Constructor
composerImpl.startReusableNode()
// The node is created on first composition and reused after that. The setters below must run in
// the same order both times.
if (composerImpl.inserting) {
composerImpl.createNode(rowConstructor)
} else {
composerImpl.useNode()
}
AnchoredGroupPath.set_impl(composerImpl, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
AnchoredGroupPath.set_impl(composerImpl, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
val setRowKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
// The key hash is written only on insert or when it differs from the remembered value.
if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
`Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
}
AnchoredGroupPath.set_impl(composerImpl, rowModifier, ComposeUiNode.Companion.SetModifier)
composerImpl.startReplaceGroup(1590937721)
// Every cell gets the same weight, so three items split the row width into thirds.
for (v in cols) {
val weightMod = RowScopeInstance.`weight$default`()
val cellPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
val cellKeyHash = composerImpl.compoundKeyHash
val cellLocals = composerImpl.currentCompositionLocalScope()
val cellModifier = Modifier_jvmKt.materializeModifier(composerImpl, weightMod)
val cellConstructor = ComposeUiNode.Companion.Constructor
composerImpl.startReusableNode()
if (composerImpl.inserting) {
composerImpl.createNode(cellConstructor)
} else {
composerImpl.useNode()
}
AnchoredGroupPath.set_impl(composerImpl, cellPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
AnchoredGroupPath.set_impl(composerImpl, cellLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
val setCellKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
if (composerImpl.inserting || composerImpl.rememberedValue() != cellKeyHash) {
`Scale$$ExternalSyntheticOutline0`.m(cellKeyHash, composerImpl, cellKeyHash, setCellKeyHash)
}
AnchoredGroupPath.set_impl(composerImpl, cellModifier, ComposeUiNode.Companion.SetModifier)
@Suppress("UNCHECKED_CAST")
val open = onOpen as Function1<VideoItem, Unit>
// The click lambda is cached in the composer slot. It is rebuilt only when the callback or the
// item changes, or on first use. The sequence of changed and rememberedValue calls must stay fixed
// across compositions.
val openChanged = composerImpl.changed(open) or composerImpl.changed(v)
var onClick = composerImpl.rememberedValue()
if (openChanged || onClick === Composer.Empty) {
onClick = `FeedsKt$videoCards$2$1$1`(open, v, 3)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
ChannelFlowKt.ChannelFeedVideo(v, palette as ArtworkPalette, onClick as () -> Unit, composerImpl, 0)
// This closes the cell's node; end(false) below closes the group around the loop.
composerImpl.end(true)
}
composerImpl.end(false)
composerImpl.startReplaceGroup(1590942163)
// Fill the rest of a short last row with empty weighted cells
val n = columns - cols.size
// With columns 3 and two items, one spacer is added; an empty row gets three. More items than
// columns makes n negative, and no spacer is added.
var i = 0
while (i < n) {
i = i + 1
OffsetKt.Spacer(composerImpl, RowScopeInstance.`weight$default`())
}
`NetworkType$EnumUnboxingLocalUtility`.m(composerImpl, false, true, false)
} else {
// Nothing changed, so the previous output of this item is kept.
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
@Suppress("UNCHECKED_CAST")
val cols = items[itemIndex] as List<PlaylistRef>
composerImpl.startReplaceGroup(-1281975841)
val rowMod = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), 5, 0.0f, 2)
val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.Top, composerImpl, 0)
val rowKeyHash = composerImpl.compoundKeyHash
val rowLocals = composerImpl.currentCompositionLocalScope()
val rowModifier = Modifier_jvmKt.materializeModifier(composerImpl, rowMod)
val rowConstructor = ComposeUiNode.Companion.Constructor
composerImpl.startReusableNode()
if (composerImpl.inserting) {
composerImpl.createNode(rowConstructor)
} else {
composerImpl.useNode()
}
AnchoredGroupPath.set_impl(composerImpl, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
AnchoredGroupPath.set_impl(composerImpl, rowLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
val setRowKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
`Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
}
AnchoredGroupPath.set_impl(composerImpl, rowModifier, ComposeUiNode.Companion.SetModifier)
composerImpl.startReplaceGroup(-1767798643)
for (v in cols) {
val weightMod = RowScopeInstance.`weight$default`()
val cellPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
val cellKeyHash = composerImpl.compoundKeyHash
val cellLocals = composerImpl.currentCompositionLocalScope()
val cellModifier = Modifier_jvmKt.materializeModifier(composerImpl, weightMod)
val cellConstructor = ComposeUiNode.Companion.Constructor
composerImpl.startReusableNode()
if (composerImpl.inserting) {
composerImpl.createNode(cellConstructor)
} else {
composerImpl.useNode()
}
AnchoredGroupPath.set_impl(composerImpl, cellPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
AnchoredGroupPath.set_impl(composerImpl, cellLocals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
val setCellKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
if (composerImpl.inserting || composerImpl.rememberedValue() != cellKeyHash) {
`Scale$$ExternalSyntheticOutline0`.m(cellKeyHash, composerImpl, cellKeyHash, setCellKeyHash)
}
AnchoredGroupPath.set_impl(composerImpl, cellModifier, ComposeUiNode.Companion.SetModifier)
@Suppress("UNCHECKED_CAST")
val open = onOpen as Function1<PlaylistRef, Unit>
val openChanged = composerImpl.changed(open) or composerImpl.changed(v)
var onClick = composerImpl.rememberedValue()
if (openChanged || onClick === Composer.Empty) {
onClick = `ChannelKt$channelPlaylistItems$2$1$1`(open, v, 2)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
ChannelKt.ChannelPlaylistCard(v, palette as ArtworkPalette, onClick as () -> Unit, composerImpl, 0)
composerImpl.end(true)
}
composerImpl.end(false)
composerImpl.startReplaceGroup(-1767794480)
// Fill the rest of a short last row with empty weighted cells
val n = columns - cols.size
var i = 0
while (i < n) {
i = i + 1
OffsetKt.Spacer(composerImpl, RowScopeInstance.`weight$default`())
}
`NetworkType$EnumUnboxingLocalUtility`.m(composerImpl, false, true, false)
} else {
composerImpl.skipToGroupEnd()
}
return Unit
}
else -> {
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
val sheet = items[itemIndex] as Chapter
composerImpl.startReplaceGroup(-1326057613)
val title = sheet.title
val startText = UiKitKt.formatDuration(sheet.startMs)
// columns doubles as the chapter index here, so only the row at that index is marked selected.
val selected = itemIndex == columns
val state = palette as PlayerState
// The cached click lambda is rebuilt when the state, the chapter or the callback changes, or on
// first composition.
val stateChanged = composerImpl.changed(state) or composerImpl.changed(sheet)
@Suppress("UNCHECKED_CAST")
val onSelect = onOpen as Function0<Unit>
val anyChanged = stateChanged or composerImpl.changed(onSelect)
var onClick = composerImpl.rememberedValue()
if (anyChanged || onClick === Composer.Empty) {
onClick = `VideoViewKt$ChaptersSheet$2$1$1$1$1$1`(0, state, sheet, onSelect)
composerImpl.updateRememberedValue(onClick)
}
@Suppress("UNCHECKED_CAST")
VideoViewKt.SheetRow(title, startText, selected, onClick as Function0<Unit>, composerImpl, 0)
// Chapter rows emit no layout node of their own, so only the replace group is closed.
composerImpl.end(false)
} else {
composerImpl.skipToGroupEnd()
}
return Unit
}
}
}
}
