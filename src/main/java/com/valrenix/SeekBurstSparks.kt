/*
 * Runs the spark sweep once from 0 to 1 with emphasized easing.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun seekBurstSparks(sparks: Animatable<Float, AnimationVector1D>) {
    // Snapping first restarts the sweep at 0, even if an earlier run left it at 1.
    sparks.snapTo(0f)
    sparks.animateTo(1f, tween(520, easing = Motion.Emphasized))
}
