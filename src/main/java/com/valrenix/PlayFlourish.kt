/*
 * Plays a one-shot icon animation chosen by the Flourish kind, but only from the second call
 * onward and only while active with reduced motion off. The first call just clears the flag in the
 * shared one-element array, so the initial state gets no flourish. Later calls fire haptic
 * feedback, then run the kind's animations in parallel over the given Animatables and return when
 * all of them finish. Each path leaves every value it touches at rest: scale 1, rotation and shift
 * 0, and burst 1.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun playFlourish(
  first: BooleanArray,
  active: Boolean,
  reduced: Boolean,
  view: View,
  kind: Flourish,
  scale: Animatable<Float, AnimationVector1D>,
  rotation: Animatable<Float, AnimationVector1D>,
  burst: Animatable<Float, AnimationVector1D>,
  shift: Animatable<Float, AnimationVector1D>,
) {
  // first[0] is a flag shared across calls through the array, so the first call flips it and
  // returns without any feedback or animation.
  if (first[0]) {
    first[0] = false
  } else if (active && !reduced) {
    // Droop gets the lighter CLOCK_TICK, and every other kind gets CONFIRM.
    view.performHapticFeedback(
      if (kind == Flourish.Droop) HapticFeedbackConstants.CLOCK_TICK
      else HapticFeedbackConstants.CONFIRM,
    )

    // coroutineScope suspends until every launched child completes, so the caller resumes only
    // after the longest animation, such as Pop's 520 ms rotation and burst or a spring that is
    // still settling.
    coroutineScope {
      when (kind) {
        Flourish.Pop -> {
          launch {
            // The scale drops to 0.7 at once, then the low-damping spring overshoots past 1 before
            // settling.
            scale.snapTo(0.7f)
            scale.animateTo(1f, spring(dampingRatio = 0.35f, stiffness = 420f))
          }
          launch {
            rotation.animateTo(
              0f,
              keyframes {
                // The rotation swings to -22 degrees at 140 ms, back to 8 at 300 ms, and rests at
                // 0 by 520 ms.
                durationMillis = 520
                (-22f) at 140
                8f at 300
                0f at 520
              },
            )
          }
          launch {
            // burst restarts from 0 every time and rises linearly to 1 over the same 520 ms as the
            // rotation.
            burst.snapTo(0f)
            burst.animateTo(1f, tween(520, easing = LinearEasing))
          }
        }
        Flourish.Drop -> {
          launch {
            shift.animateTo(
              0f,
              keyframes {
                // shift dips to 0.22 at 160 ms, rebounds to -0.05 at 320 ms, and rests at 0 by 460
                // ms.
                durationMillis = 460
                0.22f at 160
                (-0.05f) at 320
                0f at 460
              },
            )
          }
          launch {
            rotation.animateTo(
              0f,
              keyframes {
                durationMillis = 460
                14f at 160
                (-6f) at 320
                0f at 460
              },
            )
          }
          launch {
            scale.snapTo(0.85f)
            scale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 500f))
          }
        }
        Flourish.Ring -> {
          // With only the end keyframe, the rotation eases from its current value to 0 over 400
          // ms.
          launch { rotation.animateTo(0f, keyframes { durationMillis = 400; 0f at 400 }) }
          launch {
            scale.snapTo(0.8f)
            scale.animateTo(1f, spring(dampingRatio = 0.45f, stiffness = 1500f))
          }
        }
        Flourish.Droop -> {
          launch {
            // shift starts at -0.9 and springs back to 0 with some overshoot.
            shift.snapTo(-0.9f)
            shift.animateTo(0f, spring(dampingRatio = 0.4f, stiffness = 520f))
          }
          launch {
            scale.animateTo(
              1f,
              keyframes {
                durationMillis = 420
                // The scale holds at 1 at the start, grows to 1.18 at 200 ms, dips to 0.92 at 300
                // ms, and returns to 1 by 420 ms.
                1f at 0
                1.18f at 200
                0.92f at 300
                1f at 420
              },
            )
          }
        }
      }
    }
  }
}
