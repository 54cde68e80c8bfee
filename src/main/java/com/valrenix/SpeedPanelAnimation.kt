/*
 * Runs one suspending animation on a shared Animatable: variant 0 coasts on a fling velocity and
 * then snaps to a step, and any other variant springs straight to a target.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import kotlin.math.abs

/** Variant 0 coasts and snaps to the nearest step; otherwise springs to [amount]. */
private class SpeedPanelAnimation(
    private val variant: Int,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val amount: Float
) {
  suspend fun run() {
    when (variant) {
      0 ->
          {
            val FREE_COAST_MIN = 0.05F
            val it = amount
            // Velocities of 0.05 or less skip the coast, so the snap starts from the current
            // value.
            if (abs(it) > FREE_COAST_MIN) {
              animatable.animateDecay(it, exponentialDecay())
            }
            // A damping ratio of 1 means the snap does not overshoot.
            animatable.animateTo(PlaybackSpeed.snap(animatable.value), spring(1f, 900f))
          }
      else -> animatable.animateTo(amount, spring(0.85f, 380f))
    }
  }
}
