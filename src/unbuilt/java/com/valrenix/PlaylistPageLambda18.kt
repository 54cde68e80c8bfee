package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode

/**
 * Item content for one grid row of videos: each video gets an equal-weight cell,
 * and spacers fill the row up to [columns] cells.
 */
class PlaylistPageLambda18(
    @JvmField val rows: ArrayList<*>,
    @JvmField val columns: Int,
    @JvmField val videos: List<Any?>,
    @JvmField val palette: ArtworkPalette,
    @JvmField val onItemClick: LiveLambda2,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(
        scopeArg: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val index = indexArg as Int
        val composer = composerArg as ComposerImpl
        var changed = changedArg as Int
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Same skip rule as the list items: skipped only when the row index is unchanged and
        // execution is not forced.
        if (composer.shouldExecute(changed and 1, (changed and 0x91) != 144)) {
            // Each element of rows is one grid row of VideoItems, holding at most columns entries
            // for the spacer count to hold.
            val row = rows[index] as List<*>
            val rowModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 5, 0.0f, 2)
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalScope()
            val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
            val rowConstructor = ComposeUiNode.Constructor
            // The row node is created on first composition and reused afterwards. The steps up to
            // end(true) must stay in this order.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val setRowKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered one,
            // avoiding a redundant node update.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setRowKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, rowMaterialized, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(-926638270)
            for (item in row as List<VideoItem>) {
                // indexOf returns the first equal element. Duplicate videos therefore report the
                // first position, and a video missing from videos gives -1.
                val itemIndex = videos.indexOf(item)
                // Every cell takes the same weight, so real cells and spacers share the row width
                // evenly.
                val cellModifier = RowScopeInstance.`weight$default`()
                val cellPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val cellKeyHash = composer.compoundKeyHash
                val cellLocals = composer.currentCompositionLocalScope()
                val cellMaterialized = Modifier_jvmKt.materializeModifier(composer, cellModifier)
                val cellConstructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(cellConstructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, cellPolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, cellLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val setCellKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != cellKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(cellKeyHash, composer, cellKeyHash, setCellKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, cellMaterialized, ComposeUiNode.SetModifier)
                val clickHandler = onItemClick
                // The item's position in videos, not in the row, is the remember key and the value
                // passed on click.
                val invalid = composer.changed(clickHandler) or composer.changed(itemIndex)
                var onClick = composer.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = PlaylistPageLambda21(clickHandler, itemIndex, 2)
                    composer.updateRememberedValue(onClick)
                }
                ChannelFlowKt.ChannelFeedVideo(item, palette, onClick as Function0<*>, composer, 0)
                // Closes the cell node opened by startReusableNode.
                composer.end(true)
            }
            composer.end(false)
            composer.startReplaceGroup(-926632464)
            // Example: columns 3 and a two-item row give one spacer. If a row has more items than
            // columns, the range is empty and no spacer is added.
            val emptyCells = columns - row.size
            for (cell in 0 until emptyCells) {
                OffsetKt.Spacer(composer, RowScopeInstance.`weight$default`())
            }
            composer.end(false)
            // Closes the row node. The two replace groups above are already closed with
            // end(false).
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
