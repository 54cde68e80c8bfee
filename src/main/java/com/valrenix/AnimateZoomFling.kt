/*
 * Settles zoom once a pinch ends: takes the stored fling velocity and either snaps to the target
 * or springs there from it.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.MutableState

internal suspend fun animateZoomFling(
    zoomFling: FloatArray,
    reduced: Boolean,
    zoom: Animatable<Float, AnimationVector1D>,
    zoomTarget: Float,
    pinching: MutableState<Boolean>,
) {
    if (!pinching.value) {
        val velocity = zoomFling[0]
        // Cleared so the same fling is never applied twice.
        zoomFling[0] = 0f
        if (reduced) zoom.snapTo(zoomTarget)
        else zoom.animateTo(
            zoomTarget,
            SpringSpec(dampingRatio = 0.5f, stiffness = 380f, visibilityThreshold = 5e-4f),
            velocity,
        )
    }
}
