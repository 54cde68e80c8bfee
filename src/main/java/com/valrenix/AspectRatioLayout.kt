/*
 * Measures a child at a fixed width-to-height ratio and centres it in a box as large as the
 * incoming maximum constraints. invoke picks whether the child's size comes from the box height or
 * width, measures the child at exactly that size, and passes the placeable and both box sizes to
 * AspectPlacement, which offsets it by half the leftover space on each axis.
 */
package com.valrenix

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.collections.emptyMap
import kotlin.math.roundToInt

/** Measures the content at the given aspect ratio inside the incoming constraints,
* sized from the height or the width depending on _fitWidth_. */
class AspectRatioLayout(private val ratio: Float, private val fitWidth: Boolean) :
    (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val mw = constraints.maxWidth.toFloat()
        // With unbounded height the box height becomes width divided by ratio, so the box matches
        // the ratio.
        val mh = if (constraints.hasBoundedHeight) constraints.maxHeight.toFloat() else mw / ratio
        // Example with width 400, height 200 and ratio 1.5: 2 > 1.5, so without fitWidth the child
        // is 300x200. With fitWidth it is 400x267, taller than the box, and it gets a negative
        // vertical offset.
        val useHeight = ((mw / mh) > ratio) != fitWidth
        val w = (if (useHeight) mh * ratio else mw).roundToInt()
        val h = (if (useHeight) mh else mw / ratio).roundToInt()
        val placeable = measurable.measure(Constraints.fixed(w, h))
        val lambda = AspectPlacement(placeable, mw, w, mh, h)
        return scope.layout(mw.roundToInt(), mh.roundToInt(), emptyMap(), lambda)
    }
}

/** Places the child centred in the max box. */
class AspectPlacement(
    private val placeable: androidx.compose.ui.layout.Placeable,
    private val mw: Float, private val w: Int, private val mh: Float, private val h: Int,
) : (androidx.compose.ui.layout.Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.layout.Placeable.PlacementScope) = with(scope) {
        placeable.place(((mw - w) / 2).roundToInt(), ((mh - h) / 2).roundToInt())
    }
}
