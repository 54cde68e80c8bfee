/*
 * Holds two three-argument lambdas selected by classId. Case 0 is the content of a
 * constraints-aware box. From the box's maxWidth it works out how many cards fit per row, then
 * emits a Column of `value` Rows, each holding that many equally weighted cells with a portrait
 * thumbnail bone and two text bones beneath. Every layout node is emitted by hand with the same
 * create-or-reuse sequence and closed with paired end calls. Any other classId acts as a measure
 * policy that measures one child and reports a layout of the full maximum size, leaving placement
 * to ShortsLambda3.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.internal.throwIllegalArgumentException
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * value is the row count in case 0 and is handed to ShortsLambda3 in the measure case; classId
 * picks the case.
 */
internal class SkeletonLambda19(
    private val value: Int,
    private val classId: Int,
) : (Any, Any, Any) -> Any? {
    override fun invoke(first: Any, second: Any, third: Any): Any? {
        when (classId) {
            0 -> {
                val scope = first as BoxWithConstraintsScopeImpl
                val composer = second as ComposerImpl
                var changed = third as Int
                // When the bits under mask 6 are clear, nothing was passed in about scope, so it
                // is checked here: 4 marks it changed, 2 unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // The first argument is false only when changed masked with 0x13 equals 18, that
                // is scope reported unchanged plus bit 16. Otherwise the column is rebuilt, and if
                // shouldExecute declines, skipToGroupEnd keeps the old output.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Number of 160dp cards (12dp apart) that fit between the gutters, at least one
                    val available = scope.maxWidth - PageGutter * 2
                    val gap = 12.dp
                    // Each card takes 160dp plus a 12dp gap, and adding one gap to available
                    // covers the row having one gap fewer than cards. For example, 332dp available
                    // gives (332+12)/172 = 2 cards, while 150dp gives 162/172, truncated to 0 and
                    // raised to 1 below.
                    var count = ((available + gap) / (160.dp + gap)).toInt()
                    if (count < 1)
                    {
                        count = 1
                    }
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
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash)
                    {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-230772478)
                    var row = 0

                    // Each of the `value` rows is a Row node padded by PageGutter at both ends and
                    // by the gap below; zero or fewer rows leaves the column empty.
                    while (row < value)
                    {
                        val rowModifier = Modifier.fillMaxWidth(1f)
                            .padding(start = PageGutter, end = PageGutter, bottom = gap)
                        // spacedBy(gap) puts the same 12dp between cells that the count formula
                        // reserved.
                        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(gap), Alignment.Top, composer, 6)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocalMap = composer.currentCompositionLocalScope()
                        val materializedRow = materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        if (composer.inserting)
                        {
                            composer.createNode(ComposeUiNode.Constructor)
                        }
                        else
                        {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, rowLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash)
                        {
                            composer.updateRememberedValue(rowKeyHash)
                            composer.apply(rowKeyHash, ComposeUiNode.SetCompositeKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, materializedRow, ComposeUiNode.SetModifier)
                        composer.startReplaceGroup(1696396694)
                        var column = 0

                        while (column < count)
                        {
                            if (!(1.0f > 0.0))
                            {
                                throwIllegalArgumentException("invalid weight; must be greater than zero")
                            }
                            // Weight 1 with fill true gives every cell an equal share of the row
                            // width left after gaps, so cards stretch to fill the row instead of
                            // staying at 160dp.
                            val weight = LayoutWeightElement(1.0f, true)
                            val cellPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                            val cellKeyHash = composer.compoundKeyHash
                            val cellLocalMap = composer.currentCompositionLocalScope()
                            val materializedCell = materializeModifier(composer, weight)
                            composer.startReusableNode()
                            if (composer.inserting)
                            {
                                composer.createNode(ComposeUiNode.Constructor)
                            }
                            else
                            {
                                composer.useNode()
                            }
                            AnchoredGroupPath.set_impl(composer, cellPolicy, ComposeUiNode.SetMeasurePolicy)
                            AnchoredGroupPath.set_impl(composer, cellLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                            if (composer.inserting || composer.rememberedValue() != cellKeyHash)
                            {
                                composer.updateRememberedValue(cellKeyHash)
                                composer.apply(cellKeyHash, ComposeUiNode.SetCompositeKeyHash)
                            }
                            AnchoredGroupPath.set_impl(composer, materializedCell, ComposeUiNode.SetModifier)
                            // aspectRatio is width over height, so 0.5625 makes the thumbnail
                            // taller than wide: a 160dp wide cell gets a bone about 284dp tall.
                            Box(bone(Modifier.fillMaxWidth(1f).aspectRatio(0.5625f), RoundedCornerShape(16.dp)), composer, 0)
                            Spacer(composer, Modifier.height(8.dp))
                            // Two text line bones follow, the second built with half the first
                            // one's fraction.
                            Box(textBone(0.9f), composer, 0)
                            Spacer(composer, Modifier.height(4.dp))
                            Box(textBone(0.45f), composer, 0)
                            // A cell has no replace group, so only its node is closed; the row
                            // then closes its replace group with end(false) and its node with
                            // end(true).
                            composer.end(true)
                            column++
                        }
                        composer.end(false)
                        composer.end(true)
                        row++
                    }
                    // Closes the column's replace group, then the column node itself.
                    composer.end(false)
                    composer.end(true)
                }
                else
                {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Measure-policy case: the single child is measured with minimum width and height
                // cleared, so it can be smaller than the box, while the box itself reports the
                // full maximum size.
                val scope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                val maxWidth = constraints.maxWidth
                val maxHeight = constraints.maxHeight
                // Where the child sits inside that area is decided by ShortsLambda3, which
                // receives the constraints, value, the placeable and 3.
                val placement = ShortsLambda3(constraints, value, placeable, 3)
                return scope.layout(maxWidth, maxHeight, emptyMap(), placement)
            }
        }
    }
}
