package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlin.ranges.coerceIn

/** Moves the ruler value by a drag delta, kept within the speed range. */
private class SpeedPanelClampEffect(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val delta: Float,
    private val pxPerUnit: Float
) {
  suspend fun run() {
    // The delta is negated: a delta of -30 with pxPerUnit 60 adds 0.5. The result is clamped to
    // 0.5..3.
    animatable.snapTo((animatable.value + (-delta / pxPerUnit)).coerceIn(0.5f, 3f))
  }
}
