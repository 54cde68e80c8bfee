/*
 * Handles the start of a drag on the floating tab bar's pill. It first decides whether the drag
 * counts, and only then resets the caller's Ref holders and the GlassPillMotion to a fresh
 * dragging state and starts the motion. The Ref objects are shared by reference with the code that
 * created this handler.
 */
package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

import com.valrenix.floatingtabbar.GlassPillMotion

import kotlin.jvm.internal.Ref

internal class DragStartLambda(
    private val dragDistance: Ref.FloatRef,
    private val dragActive: Ref.BooleanRef,
    private val dragSign: Ref.FloatRef,
    private val dragOffsetState: MutableState<Float>,
    private val tabIndexState: State<Int>,
    private val directionState: MutableState<Boolean>,
    private val pillOffset: Ref.FloatRef,
    private val startIndex: Ref.IntRef,
    private val motion: GlassPillMotion,
) : ((Offset) -> Unit) {
    /**
     * The touch offset passed in is not read.
     */
    override fun invoke(it: Offset) {
        dragDistance.element = dragOffsetState.value
        // A drag counts only when a tab index is selected (at least 0) and the stored drag offset
        // is positive. For example, an index of -1 or an offset of 0 sets only dragDistance and
        // dragActive.
        dragActive.element = tabIndexState.value >= 0 && dragDistance.element > 0
        if (dragActive.element) {
            // A true direction gives a sign of -1 and false gives +1.
            dragSign.element = if (directionState.value) -1f else 1f
            pillOffset.element = 0f
            startIndex.element = tabIndexState.value
            motion.dragging = true
            motion.travelActive = false
            motion.lifted = !motion.reduceMotion
            motion.travelSign = 0.0
            // The follow and target positions both start at the pill's current travel position, so
            // the drag begins from where the pill is.
            motion.dragFollow = motion.travelPos
            motion.dragTarget = motion.travelPos
            motion.travelVel = 0.0
            motion.isFlat = false
            // Started only after every motion field above has been set.
            motion.start()
        }
    }
}
