/*
 * Plays a short nudge on the given animatable, but only when at least one burst tap is counted and
 * reduced is false.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.MutableIntState

internal suspend fun burstNudge(
    reduced: Boolean,
    nudge: Animatable<Float, AnimationVector1D>,
    burstTaps: MutableIntState
) {
    if (burstTaps.intValue > 0 && !reduced) {
        nudge.animateTo(
            targetValue = 0f,
            animationSpec = keyframes {
                durationMillis = 440
                // The value starts where it is, reaches 1 at 130 ms, and then returns to the 0
                // target at 440 ms.
                1f at 130
            }
        )
    }
}
