/*
 * Renders and handles the content of several small callbacks that share one four-argument function
 * class, with the constructor's integer choosing the body to run. Three bodies are lazy-list item
 * content: each reads the element at the given index from the items list and draws a chat message
 * row, a community post card or a comment row. Another wraps the caller's modifier in a Box and
 * calls the captured composable with a shared transition scope, and one forwards a rectangle to
 * the platform autofill request. The meaning of items and captured changes with each body. Every
 * composable body follows the same sequence: compute dirty bits, run or skip, then open and close
 * groups and nodes in matching pairs.
 */
package com.valrenix

import android.view.autofill.AutofillManager
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.autofill.AndroidAutofillManager
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import kotlin.jvm.internal.Lambda

/** Several four-argument content lambdas sharing one class; [classId] selects which body runs. */
class ChatListItemLambda(
    @JvmField val items: Any?,
    @JvmField val captured: Any?,
    @JvmField val classId: Int,
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Every branch returns Unit. Each branch casts its arguments and both fields to the types it
     * expects, so passing the wrong kinds for the chosen classId throws ClassCastException before
     * anything is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Any classId other than 0 to 3 falls to the last branch, which renders comments.
        when (classId) {
            // Chat message row: p1 is the item scope, p2 the index, p3 the composer and p4 the
            // caller's change flags, while items is the message list and captured is the
            // ColorScheme.
            0 -> {
                val itemScope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                // Ask the composer about the item scope only when the caller left its bits (mask
                // 6) unset; 4 means changed, 2 means same.
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                // The index gets the same treatment in bits 0x30: 32 when changed, 16 when the
                // same.
                if ((changed and 0x30) == 0) {
                    // Example: with changed 0, an unchanged scope and index give dirty 2 or 16 =
                    // 18, and 18 and 0x93 is 18, not 146, so the body still runs because bit 0x80
                    // is clear.
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // The body may be skipped only when (dirty and 0x93) equals 146, that is both
                // arguments marked the same, bit 0x80 set and bit 0 clear.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // Throws if the index is outside items or the element is not a LiveMessage.
                    val message = (items as List<*>)[index] as LiveMessage
                    // This fixed group key must stay unique among sibling groups so item contents
                    // are not mixed up.
                    composer.startReplaceGroup(234993581)
                    // The same companion starts both the row modifier and the spacer's width
                    // modifier below.
                    val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
                    // padding_VpY3zN4 wraps the full-width modifier, so the padding sits outside
                    // the row's full-width sizing and is passed 16 and 8.
                    val rowModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(modifierCompanion, 1.0f), 16, 8)
                    // Children are placed from the start edge and aligned to the top, so a tall
                    // message column does not recentre the avatar.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.Top, composer, 0)
                    // The key hash and locals are read before the node is started, so they
                    // describe this row's position and are applied to the node just below.
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
                    // One constructor is used to create both the row node and the column node.
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // Create a node while inserting, otherwise reuse the existing one at this
                    // slot.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // These setters are kept in locals because the column node below applies the
                    // same four properties.
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    // The measure policy, locals, key hash and modifier are applied in this order
                    // to the node just created or reused.
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // Reapply the key hash only on insert or when it differs from the remembered
                    // one, to avoid a write on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, setModifier)
                    // The avatar comes first in the row, followed by a spacer 10 wide and then the
                    // text column.
                    val avatar = message.avatar
                    val author = message.author
                    UiKitKt.ChannelAvatar(avatar, author, 32, false, composer, 384, 24)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 10))
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // A weight of 1 with fill true gives the column all the width left after the
                    // avatar and spacer.
                    val weightElement = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        `Alignment$Companion`.Start, composer, 0,
                    )
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = Modifier_jvmKt.materializeModifier(composer, weightElement)
                    // The row node has not been closed yet, so this column node is nested inside
                    // it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnMaterialized, setModifier)
                    val bold = FontWeight.Bold
                    TextKt.Text__4IGK_g(
                        author, null, 0L, TextUnitKt.getSp(13), bold, null, 0L, null, 0L, 2,
                        false, 1, 0, null, null, composer, 199680, 3120, 120790,
                    )
                    // Only the message body takes its colour from the captured scheme; the author
                    // line passes 0L.
                    val onSurface = (captured as ColorScheme).onSurface
                    // The message body is 14 sp with a 19 sp line height in medium weight, while
                    // the author line above is 13 sp bold.
                    val fontSize = TextUnitKt.getSp(14)
                    val lineHeight = TextUnitKt.getSp(19)
                    val medium = FontWeight.Medium
                    TextKt.Text__4IGK_g(
                        message.text, null, onSurface, fontSize, medium, null, 0L, null, lineHeight, 0, false,
                        0, 0, null, null, composer, 199680, 6, 130002,
                    )
                    `NetworkType$EnumUnboxingLocalUtility`.m(composer, true, true, false)
                } else {
                    // When skipped, the item's previously composed content is kept unchanged.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Shared-transition wrapper: items is the outer Modifier and captured is the
            // composable content that receives the scope.
            1 -> {
                val scope = p1 as SharedTransitionScope
                val modifier = p2 as Modifier
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(modifier)) 32 else 16)
                }
                // Uses the same dirty-bit rules as the chat row, with the modifier taking the
                // place of the index.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // The captured modifier comes first, so it wraps the one passed by the caller.
                    val combined = (items as Modifier).then(modifier)
                    // A TopStart box policy places the captured content at the top-left corner of
                    // the combined modifier's bounds.
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, combined)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, locals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(keyHash, composer, keyHash, setCompositeKeyHash)
                    }
                    // The captured content is called with dirty and 0xe, which keeps only the
                    // scope's bits; for example, dirty 20 passes 4, so the child sees that the
                    // scope changed.
                    AnchoredGroupPath.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                    (captured as ComposableLambdaImpl).invoke(scope, composer, dirty and 0xe)
                    // Closes the Box node opened above; it must pair with startReusableNode.
                    composer.end(true)
                } else {
                    // Skipping leaves both the Box and the captured content as they were last
                    // composed.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Autofill request: no composer is involved, and the four numbers are the rectangle's
            // left, top, right and bottom edges, while items is the AndroidAutofillManager and
            // captured is the LayoutNode.
            2 -> {
                val left = (p1 as Number).toInt()
                val top = (p2 as Number).toInt()
                val right = (p3 as Number).toInt()
                val bottom = (p4 as Number).toInt()
                // reusableRect is overwritten on every request, so its values are valid only for
                // this call.
                val manager = items as AndroidAutofillManager
                manager.reusableRect.set(left, top, right, bottom)
                // The node's semantics id is passed as the virtual child id, so the platform asks
                // for autofill on that node with the rectangle as its bounds.
                val semanticsId = (captured as LayoutNode).semanticsId
                (manager.platformAutofillManager.block as AutofillManager)
                    .requestAutofill(manager.view, semanticsId, manager.reusableRect)
                return Unit
            }
            // Community post item: items is the post list and captured is the ArtworkPalette
            // handed to every card.
            3 -> {
                val itemScope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // Throws if the index is out of range or the element is not a CommunityPost.
                    val post = (items as List<*>)[index] as CommunityPost
                    composer.startReplaceGroup(914085765)
                    // The card receives 0 as its change flags, so no change information from this
                    // item is passed down and the card makes its own comparisons.
                    ChannelFlowKt.ChannelPostCard(post, captured as ArtworkPalette, composer, 0)
                    // Ends the replace group opened with key 914085765.
                    composer.end(false)
                } else {
                    // A skipped post keeps its previously composed card.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Comment item: items is the comment list and captured is the CommentsState shared
                // by every row.
                val itemScope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // Throws if the index is out of range or the element is not a Comment.
                    val comment = (items as List<*>)[index] as Comment
                    // Each comment row sits in its own replace group with a fixed key, closed by
                    // the end(false) call two lines below.
                    composer.startReplaceGroup(1871692725)
                    // The same CommentsState instance is passed to each row, so any state it holds
                    // is shared across the whole list.
                    BellKt.CommentRow(comment, captured as CommentsState, false, composer, 0, 4)
                    // This closes the replace group opened with key 1871692725, and the two calls
                    // must stay paired.
                    composer.end(false)
                } else {
                    // A skipped comment keeps the row from the previous composition.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
