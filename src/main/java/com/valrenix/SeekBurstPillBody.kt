package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the four parts of the seek pill burst concurrently. Nothing runs when there were no
 * taps or when motion is reduced.
 */
private suspend fun CoroutineScope.seekBurstPillBody(
    taps: Int,
    reduced: Boolean,
    squishX: Animatable<Float, AnimationVector1D>,
    squishY: Animatable<Float, AnimationVector1D>,
    dash: Animatable<Float, AnimationVector1D>,
    sparks: Animatable<Float, AnimationVector1D>,
) {
    if (taps == 0 || reduced) return
    // Each launch is a child of this scope, so the four parts run side by side and cancelling the
    // scope stops them all.
    launch { seekBurstSquishX(squishX) }
    launch { seekBurstSquishY(squishY) }
    launch { seekBurstDash(dash) }
    launch { seekBurstSparks(sparks) }
}
