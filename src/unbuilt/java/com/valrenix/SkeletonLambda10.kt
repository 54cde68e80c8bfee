/*
 * Emits a Column layout node holding exactly six CommentSkeleton placeholders, all given the same
 * two Dp values. The node is built by hand in a fixed order. First the measure policy, composition
 * locals and materialized modifier are resolved. Then a reusable node is started and either
 * created on insertion or reused, and its properties are set. The children go inside a keyed
 * replace group, and the two end calls must close that group and then the node, in that order.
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
import androidx.compose.ui.unit.Dp

internal class SkeletonLambda10(
    private val firstDimension: Dp,
    private val secondDimension: Dp,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and shouldExecute
        // declines; skipToGroupEnd then keeps the previous column.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Column holding six comment skeletons
            val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val materialized = materializeModifier(composer, Modifier)
            composer.startReusableNode()
            if (composer.inserting)
            {
                composer.createNode(ComposeUiNode.Constructor)
            }
            else
            {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            // SetCompositeKeyHash is applied only on first insertion or when the remembered hash
            // no longer matches.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash)
            {
                composer.updateRememberedValue(compoundKeyHash)
                composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(1932796561)
            var index = 0

            while (index < 6)
            {
                // The trailing arguments are a variant, the composer, changed flags and default
                // flags, in the same order SkeletonLambda12 passes them for this call.
                CommentSkeleton(
                    firstDimension,
                    secondDimension,
                    0,
                    composer,
                    0,
                    4
                )
                index++
            }
            composer.end(false)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
