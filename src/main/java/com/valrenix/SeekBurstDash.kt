/*
 * Plays a short dash pulse on the given value and suspends until the pulse ends.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes

internal suspend fun seekBurstDash(dash: Animatable<Float, AnimationVector1D>) {
    dash.animateTo(
        0f,
        keyframes {
            durationMillis = 380
            // Rises to 1 at 115ms, then falls back to the 0 target by 380ms.
            1f at 115
        },
    )
}
