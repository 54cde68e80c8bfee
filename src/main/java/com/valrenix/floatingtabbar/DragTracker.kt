/*
 * Turns each drag step into a tab position: the scaled step adds to a running distance, and that
 * distance divided by the tab width offsets the start index. The fractional position steers the
 * pill preview, and its rounded value moves the selection with a tick. Drag state arrives in Ref
 * holders that the caller sets.
 */
package com.valrenix.floatingtabbar

import android.view.HapticFeedbackConstants
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputChange
import com.valrenix.BarHaptics
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/** Drive the drag preview under the finger and haptic each crossing to a new tab. */
internal class DragTracker(
    private val dragging: Ref.BooleanRef,
    private val dragDistance: Ref.FloatRef,
    private val dragScale: Ref.FloatRef,
    private val startIndex: Ref.IntRef,
    private val tabWidth: Ref.FloatRef,
    private val scope: FloatingTabBarScopeImpl,
    private val motion: GlassPillMotion,
    private val haptics: BarHaptics,
    private val selectedIndex: MutableIntState,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        if (dragging.element) {
            dragDistance.element += dragAmount * dragScale.element
            // Example: start 1, distance 150 and width 100 give 2.5, which clamps to 2.0 with
            // three tabs. At least one tab is needed, since coerceIn throws when lastIndex is -1.
            val continuousIndex = (startIndex.element + dragDistance.element / tabWidth.element)
                .coerceIn(0f, scope.tabs.lastIndex.toFloat())
            // Only while the preview exists.
            if (motion.dragging) motion.dragTarget = continuousIndex
            // Tick once for each tab boundary the finger crosses.
            val newTargetIndex = continuousIndex
                .roundToInt()
            if (newTargetIndex != selectedIndex.intValue) {
                haptics.view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                selectedIndex.intValue = newTargetIndex
            }
        }
    }
}
