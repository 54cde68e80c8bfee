/*
 * Stretches the pill horizontally, then settles its scale back to 1.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes

internal suspend fun seekBurstSquishX(squishX: Animatable<Float, AnimationVector1D>) {
    squishX.animateTo(
        1f,
        keyframes {
            durationMillis = 440
            // Overshoots to 1.14 at 120ms, dips to 0.96 at 270ms, and rests at 1 at 440ms.
            1.14f at 120
            0.96f at 270
        },
    )
}
