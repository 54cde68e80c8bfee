/*
 * Runs one of three composable bodies chosen by classId, all working on the same composer p1. Ids
 * 0 and 1 restart PageActions or AccountAction, treating `to` as the caller's changed flags. Every
 * other id draws a loading skeleton for the ChannelBone in from: a column holding `to`
 * placeholders of the matching kind, or a shorts layout that takes the count itself. Each column
 * branch follows the same fixed order. It opens a replace group, creates or reuses the layout
 * node, then sets the measure policy, locals, key hash and modifier before emitting the
 * placeholders inside an inner replace group.
 */
package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import coil.network.HttpException

/**
 * from holds a different type per classId: a composable for 0, a click callback for 1, and a
 * ChannelBone otherwise. A mismatched type fails the cast with ClassCastException.
 */
class HeaderLambda18(@JvmField val from: Any, @JvmField val to: Int, @JvmField val classId: Int) : Function2<ComposerImpl, Int, Unit> {
    /**
     * p2 is the changed mask from the caller and is read only by the skeleton branch. The restart
     * branches 0 and 1 build their flags from `to` alone.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // Only ids 0 and 1 have their own branches; any other id, negative ones included, reaches
        // the skeleton branch and needs from to be a ChannelBone.
        when (classId) {
            // For example, a `to` of 6 passes 1 or 6, which is 7, into updateChangedFlags. A `to`
            // that already has bit 0 set passes through unchanged.
            0 -> {
                // Restart for PageActions; OR-ing 1 into to keeps the caller's flags and forces
                // recomposition.
                PageActions(
                    from as Function2<ComposerImpl, Int, Unit>,
                    p1,
                    AnchoredGroupPath.updateChangedFlags(1 or to),
                )
            }
            // AccountAction takes the flags first, then the composer, then the callback, unlike
            // PageActions, which takes the composable first.
            1 -> {
                // Here to carries the changed flags, not a count.
                AccountAction(
                    AnchoredGroupPath.updateChangedFlags(1 or to),
                    p1,
                    from as Function0<Unit>,
                )
            }
            else -> {
                // In this branch to is the number of skeleton placeholders to draw.
                if (p1.shouldExecute((p2 and 0b11) != 0b10, p2 and 1)) {
                    // The ordinal of this enum value picks the placeholder kind below. Adding or
                    // reordering ChannelBone constants changes which branch each value reaches.
                    val bone: ChannelBone = from as ChannelBone
                    // All five column branches share this start alignment, so placeholders line up
                    // on the leading edge.
                    val horizontal = Alignment.Companion.Start
                    // This one empty modifier is materialized separately inside each branch,
                    // against the composer state at that point.
                    val m: Modifier = Modifier.Companion
                    // Each kind emits a column with `to` skeleton placeholders, shorts draw their own layout
                    when (bone.ordinal) {
                        // Ordinal 0 stacks video row placeholders.
                        0 -> {
                            // Each branch uses a different group key. When the bone kind changes
                            // between recompositions, the old slots are replaced rather than
                            // reused for a different layout.
                            p1.startReplaceGroup(785536460)
                            // A top-aligned, start-aligned column with a bare modifier; each
                            // placeholder sets its own size.
                            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, p1, 0)
                            // The position hash is read before the node group opens, and it is
                            // later stored on the node through SetCompositeKeyHash.
                            val compoundKeyHash = p1.compoundKeyHash
                            // A snapshot of the current composition locals is handed to the node
                            // so that it resolves locals as they are at this point.
                            val map = p1.currentCompositionLocalScope()
                            // Composed modifier elements are resolved here against p1. A plain
                            // empty modifier comes back with nothing to resolve.
                            val modifier = Modifier_jvmKt.materializeModifier(p1, m)
                            // The factory is used only when the composer is inserting. On
                            // recomposition the existing node is reused and the factory goes
                            // untouched.
                            val nodeFactory = ComposeUiNode.Companion.Constructor
                            // The node group opens before the node is created on insert or reused
                            // on recomposition.
                            p1.startReusableNode()
                            if (p1.inserting) {
                                p1.createNode(nodeFactory)
                            } else {
                                p1.useNode()
                            }
                            // Measure policy, composition locals, key hash and modifier are set in
                            // this order on the column node.
                            AnchoredGroupPath.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(p1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                            // The key hash is written only on insert or when the remembered hash
                            // differs.
                            if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                            }
                            // The modifier is applied after the locals, so it is set on a node
                            // that already holds the resolved locals.
                            AnchoredGroupPath.set_impl(p1, modifier, ComposeUiNode.Companion.SetModifier)
                            // The inner group around the loop lets the number of rows change
                            // between recompositions.
                            p1.startReplaceGroup(1177296723)
                            // The range runs from 0 to to minus 1, so a to of 3 gives three rows
                            // and a to of 0 leaves the column empty.
                            for (i in 0..to - 1) {
                                // No index or data reaches the row, so every placeholder in the
                                // column is identical and i is unused.
                                ChannelVideoRowBone(0, p1)
                            }
                            `NetworkType$EnumUnboxingLocalUtility`.m(p1, false, true, false)
                        }
                        // Ordinal 1 builds the same column as ordinal 0 but fills it with video
                        // card placeholders.
                        1 -> {
                            // This key is distinct from the other branches' outer keys, so
                            // switching between rows and cards replaces the group.
                            p1.startReplaceGroup(785539277)
                            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, p1, 0)
                            val compoundKeyHash = p1.compoundKeyHash
                            val map = p1.currentCompositionLocalScope()
                            val modifier = Modifier_jvmKt.materializeModifier(p1, m)
                            val nodeFactory = ComposeUiNode.Companion.Constructor
                            p1.startReusableNode()
                            if (p1.inserting) {
                                p1.createNode(nodeFactory)
                            } else {
                                p1.useNode()
                            }
                            AnchoredGroupPath.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(p1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                            if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(p1, modifier, ComposeUiNode.Companion.SetModifier)
                            // This inner key differs from branch 0's inner key, so the card loop
                            // keeps its own slots.
                            p1.startReplaceGroup(1937340427)
                            // Negative counts also give an empty range. For example, a `to` of -2
                            // yields 0..-3, and no cards are drawn.
                            for (i in 0..to - 1) {
                                ChannelVideoCardBone(0, p1)
                            }
                            `NetworkType$EnumUnboxingLocalUtility`.m(p1, false, true, false)
                        }
                        2 -> {
                            // Shorts take the count and lay out their own placeholders, so no
                            // column node is emitted here.
                            p1.startReplaceGroup(785548018)
                            // The count goes straight to the shorts placeholder, with 0 as the
                            // second argument and the composer last.
                            ChannelShortsBone(to, 0, p1)
                            // Only the replace group was opened in this branch, so a single end
                            // closes it.
                            p1.end(false)
                        }
                        // Ordinal 3 follows the same column pattern as ordinal 0, with playlist
                        // row placeholders.
                        3 -> {
                            // This outer key is separate from the playlist card key in branch 4,
                            // so the two playlist layouts never share slots.
                            p1.startReplaceGroup(785542191)
                            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, p1, 0)
                            val compoundKeyHash = p1.compoundKeyHash
                            val map = p1.currentCompositionLocalScope()
                            val modifier = Modifier_jvmKt.materializeModifier(p1, m)
                            val nodeFactory = ComposeUiNode.Companion.Constructor
                            p1.startReusableNode()
                            if (p1.inserting) {
                                p1.createNode(nodeFactory)
                            } else {
                                p1.useNode()
                            }
                            AnchoredGroupPath.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(p1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                            if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(p1, modifier, ComposeUiNode.Companion.SetModifier)
                            // The inner key is unique to this loop, so a change in the row count
                            // is confined to this group.
                            p1.startReplaceGroup(2119073678)
                            // One playlist row placeholder per count.
                            for (i in 0..to - 1) {
                                ChannelPlaylistRowBone(0, p1)
                            }
                            `NetworkType$EnumUnboxingLocalUtility`.m(p1, false, true, false)
                        }
                        // Ordinal 4 follows the same column pattern, with playlist card
                        // placeholders.
                        4 -> {
                            p1.startReplaceGroup(785545200)
                            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, p1, 0)
                            val compoundKeyHash = p1.compoundKeyHash
                            val map = p1.currentCompositionLocalScope()
                            val modifier = Modifier_jvmKt.materializeModifier(p1, m)
                            val nodeFactory = ComposeUiNode.Companion.Constructor
                            p1.startReusableNode()
                            if (p1.inserting) {
                                p1.createNode(nodeFactory)
                            } else {
                                p1.useNode()
                            }
                            AnchoredGroupPath.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(p1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                            if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(p1, modifier, ComposeUiNode.Companion.SetModifier)
                            // The negative key is still a fixed constant, so it identifies this
                            // loop group on every recomposition.
                            p1.startReplaceGroup(-1994160368)
                            // One playlist card placeholder per count.
                            for (i in 0..to - 1) {
                                ChannelPlaylistCardBone(
                                    0,
                                    p1,
                                )
                            }
                            `NetworkType$EnumUnboxingLocalUtility`.m(p1, false, true, false)
                        }
                        // Ordinal 5 follows the same column pattern, with post placeholders.
                        5 -> {
                            p1.startReplaceGroup(785549864)
                            val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, p1, 0)
                            val compoundKeyHash = p1.compoundKeyHash
                            val map = p1.currentCompositionLocalScope()
                            val modifier = Modifier_jvmKt.materializeModifier(p1, m)
                            val nodeFactory = ComposeUiNode.Companion.Constructor
                            p1.startReusableNode()
                            if (p1.inserting) {
                                p1.createNode(nodeFactory)
                            } else {
                                p1.useNode()
                            }
                            AnchoredGroupPath.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(p1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                            if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(p1, modifier, ComposeUiNode.Companion.SetModifier)
                            // Each column branch opens its inner group with its own constant key
                            // right before the loop.
                            p1.startReplaceGroup(-1630693878)
                            // One post placeholder per count.
                            for (i in 0..to - 1) {
                                ChannelPostBone(0, p1)
                            }
                            `NetworkType$EnumUnboxingLocalUtility`.m(p1, false, true, false)
                        }
                        else -> {
                            // Any ordinal outside 0 to 5 opens and closes an empty group, then
                            // throws HttpException.
                            p1.startReplaceGroup(785535335)
                            // The empty group is closed before the throw, so the start and end
                            // calls stay paired up to that point.
                            p1.end(false)
                            throw HttpException()
                        }
                    }
                } else {
                    // Nothing changed and skipping is allowed, so the whole skeleton is left as it
                    // is.
                    p1.skipToGroupEnd()
                }
            }
        }
    }
}
