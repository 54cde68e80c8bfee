package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// A tap moves the ruler's content to that point, so the tick that was tapped lands
// under the thumb. The pixel offset from the centre converts to ruler units by the
// same factor a drag uses.
internal suspend fun PointerInputScope.speedPanelTap(
    ruler: Animatable<Float, AnimationVector1D>,
    stepPx: Float,
    stamp: IntArray,
    scope: CoroutineScope,
    jobState: MutableState<Job?>,
    state: PlayerState,
    dragging: MutableState<Boolean>,
) {
    // Example: width 400, a tap at x 260 and stepPx 20 give at = value + 3.
    detectTapGestures { offset ->
        val at = ruler.value + (offset.x - size.width / 2f) / stepPx
        // Snap with PlaybackSpeed.snap so the tapped point lands on a tick rather than between two.
        val target = PlaybackSpeed.snap(at)
        // The shared drive cancels any running drag or tap first, so only this move commits a
        // speed.
        speedPanelContentDrive(
            stamp,
            scope,
            jobState,
            state,
            ruler,
            dragging,
        ) {
            ruler.animateTo(target)
        }
    }
}
