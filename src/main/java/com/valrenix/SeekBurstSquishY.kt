/*
 * Squashes the pill vertically, mirroring the horizontal squish with the same timing.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes

internal suspend fun seekBurstSquishY(squishY: Animatable<Float, AnimationVector1D>) {
    squishY.animateTo(
        1f,
        keyframes {
            durationMillis = 440
            // Drops to 0.88 at 120ms, rebounds to 1.04 at 270ms, and rests at 1 at 440ms.
            0.88f at 120
            1.04f at 270
        },
    )
}
