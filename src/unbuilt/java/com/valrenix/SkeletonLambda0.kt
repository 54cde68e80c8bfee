/*
 * Emits a skeleton placeholder chosen by classId. Case 0 builds a Column layout node by hand. It
 * resolves the column measure policy, the current composition locals and the materialized
 * modifier, then starts a reusable node. It creates that node on first insertion or reuses the
 * existing one, sets those properties on it, and emits `count` VideoCardSkeleton children inside a
 * replace group before closing both groups. Cases 1 to 3 forward `count` and derived changed flags
 * to FeedSkeletons, ChannelShortsBone or PlaylistChoiceSkeletons. Any other classId falls through
 * to MoreVideoSkeletons.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode

internal class SkeletonLambda0(
    private val count: Int,
    private val classId: Int = 0,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                // The first argument is false only when the low two bits of changed equal 2; when
                // shouldExecute declines, skipToGroupEnd leaves the earlier output in place.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Column holding `count` video card skeletons
                    val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    // The hash is remembered in the slot table, so SetCompositeKeyHash is applied
                    // only on insertion or when the hash differs from the stored one.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-15417266)
                    var index = 0

                    // A count of zero or less emits an empty column.
                    while (index < count) {
                        VideoCardSkeleton(0, composer)
                        index++
                    }
                    // end(false) closes the replace group around the children, then end(true)
                    // closes the column node; reversing them would unbalance the groups.
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Only the FeedSkeletons case derives its flags from 7; the other three cases
                // derive theirs from 1.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(7)
                FeedSkeletons(count, updateChangedFlags, composer)
            }
            2 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                ChannelShortsBone(count, updateChangedFlags, composer)
            }
            3 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                PlaylistChoiceSkeletons(count, updateChangedFlags, composer)
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                MoreVideoSkeletons(count, updateChangedFlags, composer)
            }
        }
    }
}
