/*
 * Measures the scrim, held item copy and menu, given the held item's bounds on screen. The item
 * stays over its slot where possible, clamped inside side gutters and the inset-adjusted top and
 * bottom bounds, and is shrunk only when too wide. The menu then goes below or above it.
 * Positions, scale and the offset back to the slot go to HeldMenuPlacement, whose layers animate
 * between the two.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

internal class HeldMenuMeasurePolicy(private val platePadding: Dp, private val insets: WindowInsets, private val heldItem: HeldItem, private val overlayOffset: MutableState<Offset>, private val progress: Animatable<Float, AnimationVector1D>, private val reduced: Boolean) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight
        val sideGutter = 12.dp.roundToPx()
        val actionGap = 10.dp.roundToPx()
        val itemArea = platePadding.roundToPx()
        val top = insets.getTop(this)
        val topBound = 8.dp.roundToPx() + top
        val bottomBound = maxHeight - insets.getBottom(this) - 8.dp.roundToPx()
        // Children are read by index (0 scrim, 1 item, 2 menu), so fewer than three measurables
        // throws.
        val scrimPlaceable = measurables[0].measure(Constraints.fixed(maxWidth, maxHeight))
        // Held item bounds in the overlay's coordinates.
        val dock = heldItem.bounds.translate(-overlayOffset.value)
        // Padding is added on both sides, so a 100 px slot with 12 px padding measures 124. The
        // floor of 1 keeps the scale division below from dividing by zero.
        val itemWidth = (dock.width.roundToInt() + itemArea * 2).coerceAtLeast(1)
        val itemHeight = (dock.height.roundToInt() + itemArea * 2).coerceAtLeast(1)
        val dockedPlaceable = measurables[1].measure(Constraints.fixed(itemWidth, itemHeight))
        // The item is only shrunk when it is wider than the space between the gutters.
        val scale = ((maxWidth - sideGutter * 2f) / itemWidth).coerceAtMost(1f)
        val scaledWidth = itemWidth * scale
        val scaledHeight = itemHeight * scale
        val menuWidth = (maxWidth - sideGutter * 2).coerceAtMost(256.dp.roundToPx()).coerceAtLeast(0)
        // The menu's height is capped at what remains between the bounds after the scaled item and
        // the gap, so the third branch below can move the item to make room.
        val menuHeightLimit = (bottomBound - topBound - scaledHeight.roundToInt() - actionGap).coerceAtLeast(0)
        val menuPlaceable = measurables[2].measure(Constraints(minWidth = menuWidth, maxWidth = menuWidth, maxHeight = menuHeightLimit))
        val slotCentre = dock.center.x
        val halfWidth = scaledWidth / 2f
        val rightEdge = maxWidth - sideGutter
        // The upper limit is floored at the gutter so coerceIn never gets a max below its min; an
        // item wider than the space then starts at the left gutter.
        val itemLeft = (slotCentre - halfWidth).coerceIn(sideGutter.toFloat(), (rightEdge - scaledWidth).coerceAtLeast(sideGutter.toFloat()))
        val slotMiddle = dock.center.y
        val halfHeight = scaledHeight / 2f
        var itemTop = (slotMiddle - halfHeight).coerceIn(topBound.toFloat(), (bottomBound - scaledHeight).coerceAtLeast(topBound.toFloat()))
        val menuHeight = menuPlaceable.height.toFloat()
        // Menu goes below the item if it fits, else above; if neither fits, the item moves up to make room below.
        val placeBelow: Boolean
        if (itemTop + scaledHeight + actionGap + menuHeight <= bottomBound) {
            placeBelow = true
        } else if (itemTop - actionGap - menuHeight >= topBound) {
            placeBelow = false
        } else {
            // Pushes the item up just enough for the menu to fit below, but never above topBound.
            itemTop = (bottomBound - menuPlaceable.height - actionGap - scaledHeight).coerceAtLeast(topBound.toFloat())
            placeBelow = true
        }
        val itemCenterX = itemLeft + halfWidth
        val itemCenterY = halfHeight + itemTop
        // Items right of centre get a menu whose right edge lines up with theirs; others get one
        // aligned left.
        val alignEnd = itemCenterX > maxWidth / 2f
        val menuX = (if (alignEnd) itemLeft + scaledWidth - menuWidth else itemLeft).roundToInt()
            .coerceIn(sideGutter, (rightEdge - menuWidth).coerceAtLeast(sideGutter))
        val menuY = (if (placeBelow) itemTop + scaledHeight + actionGap else itemTop - actionGap - menuPlaceable.height).roundToInt()
        // The item is placed at its unscaled size around the scaled centre, because the layer
        // scales about its centre by default.
        val itemX = (itemCenterX - itemWidth / 2f).roundToInt()
        val itemY = (itemCenterY - itemHeight / 2f).roundToInt()
        // Slot centre minus final centre gives the offsets that let both layers start drawn over
        // the slot at progress 0.
        return layout(maxWidth, maxHeight, emptyMap(), HeldMenuPlacement(scrimPlaceable, dockedPlaceable, itemX, itemY, menuPlaceable, menuX, menuY, progress, reduced, scale, slotCentre - itemCenterX, slotMiddle - itemCenterY, alignEnd, placeBelow))
    }
}
