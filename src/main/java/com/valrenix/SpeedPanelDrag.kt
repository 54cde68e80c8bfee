package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// A drag moves the ruler's content opposite to the finger: `value -= dragX / px-per-unit`.
// The raw value is used while moving; the snapped speed is committed when the drive ends.
internal fun speedPanelDrag(
    dragX: Float,
    stepPx: Float,
    ruler: Animatable<Float, AnimationVector1D>,
    stamp: IntArray,
    scope: CoroutineScope,
    tick: MutableState<Job?>,
    state: PlayerState,
    dragging: MutableState<Boolean>,
) = speedPanelContentDrive(
    stamp,
    scope,
    tick,
    state,
    ruler,
    dragging,
) {
    // snapTo applies each delta at once, with no animation. Dragging 30 px right with stepPx 15
    // lowers the value by 2.
    ruler.snapTo(ruler.value - dragX / stepPx)
}
