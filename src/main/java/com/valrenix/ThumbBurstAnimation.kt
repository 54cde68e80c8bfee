package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Full burst runs the clock for 1100 ms; reduced fades in, holds, fades out. Then done fires.
private suspend fun runThumbBurst(
    reduced: Boolean,
    fade: Animatable<Float, AnimationVector1D>,
    clock: Animatable<Float, AnimationVector1D>,
    done: MutableState<() -> Unit>,
) {
    if (!reduced) {
        // Linear tween over 1100 ms to 1100f, so clock equals elapsed milliseconds: 550f is
        // halfway.
        clock.animateTo(1100f, tween(1100, easing = LinearEasing))
        done.value()
    } else {
        fade.animateTo(1f, tween(120))
        // Hold at full opacity; the reduced burst totals 120 + 500 + 220 = 840 ms.
        delay(500L)
        fade.animateTo(0f, tween(220))
        done.value()
    }
}
