package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes

/**
 * Seek rocker spin-back animation.
 */

// Swings toward [side], then back to rest.
private suspend fun Animatable<Float, AnimationVector1D>.animateOverlaySeek(side: Int) {
    animateTo(
            0f,
            keyframes {
                durationMillis = 420
                // Peaks at 150 of 420 ms; side's sign sets direction, e.g. -1 swings to -50.
                side * 50f at 150
            },
    )
}
