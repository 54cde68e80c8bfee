/*
 * Runs a squish on one scale value, but skips it on the first call, which only clears the shared
 * flag, and whenever reduced motion is on.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes

internal suspend fun playSquish(
  first: BooleanArray,
  reduced: Boolean,
  s: Animatable<Float, AnimationVector1D>,
) {
  if (first[0]) first[0] = false
  else if (!reduced) {
    // The value dips to 0.86 at 90 ms, overshoots to 1.07 at 240 ms, and rests at 1 by 420 ms.
    s.animateTo(1f, keyframes {
      durationMillis = 420
      0.86f at 90
      1.07f at 240
      1f at 420
    })
  }
}
