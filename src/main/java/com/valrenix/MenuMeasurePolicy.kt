package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class MenuMeasurePolicy(
    val insets: WindowInsets, val menuAnchor: Rect?, val dropBelow: Boolean, val alignEnd: Boolean,
    val overlayOffset: MutableState<Offset>, val progress: Animatable<Float, AnimationVector1D>, val reduceMotion: Boolean,) : MeasurePolicy {
    /**
     * Expects children in order scrim, preview, menu, and bounded max constraints.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val sw = constraints.maxWidth
        val sh = constraints.maxHeight
        val sideMargin = 14.dp.roundToPx()
        val topInset = insets.getTop(this) + 8.dp.roundToPx()
        val bottomInset = sh - insets.getBottom(this) - 12.dp.roundToPx()

        val scrim = measurables[0].measure(Constraints.fixed(sw, sh))

        // Menu width: the fixed design width, capped to the width left between the side margins.
        val iosMenuWidthPx = IosMenuWidth.roundToPx()
        val menuW = minOf(iosMenuWidthPx, sw - sideMargin * 2)
        val menu =
            measurables[2].measure(
                Constraints(minWidth = menuW, maxWidth = menuW, maxHeight = (bottomInset - topInset).coerceAtLeast(0)))

        val menuW0 = menu.width; val menuH0 = menu.height
        // The preview takes the menu's exact size so it covers the same bounds.
        val preview = measurables[1].measure(Constraints.fixed(menuW0, menuH0))

        // Anchor back in this layout's space (parent-relative) for all placement decisions.
        val inc = menuAnchor?.translate(-overlayOffset.value)
        // With no anchor, the menu's right edge sits at the side margin.
        val rightX = inc?.right?.roundToInt() ?: (sw - sideMargin)
        // A menu taller than the content area stays pinned at topInset and overflows downward.
        val maxTop = (bottomInset - menu.height).let { if (it < topInset) topInset else it }
        // True when the anchor's center lies in the upper half of the layout.
        val above = inc?.let { it.center.y < sh / 2f } ?: false
        val gapPx = 6.dp.roundToPx()
        // If the menu is wider than the space, the left margin wins.
        val maxLeft = (sw - sideMargin - menu.width).let { if (it < sideMargin) sideMargin else it }
        // E.g. rightX 1000 and menu width 500 give px 500, then clamped.
        val px =
            if (dropBelow && inc != null && !alignEnd) inc.left.roundToInt().coerceIn(sideMargin, maxLeft)
            else (rightX - menu.width).coerceIn(sideMargin, maxLeft)
        val py =
            // Below the anchor when dropping below; at the anchor's top when it is in the upper
            // half; otherwise as low as the content area allows.
            if (dropBelow && inc != null) (inc.bottom.roundToInt() + gapPx).coerceIn(topInset, maxTop)
            else if (above) inc!!.top.roundToInt().coerceIn(topInset, maxTop)
            else maxTop

        // The layer block reads the animation value when the layer is drawn.
        val layerBlock = MenuGraphicsLayerBlock(progress, reduceMotion, dropBelow, alignEnd, above)

        val placement = MenuPlacementBlock(scrim, preview, px, py, layerBlock, menu)
        return layout(sw, sh, emptyMap(), placement)
    }
}
