/*
 * Runs the shared open or close progress animation. Opening goes to 1 with a bouncy spring, or a
 * short linear tween when reduced. Closing always tweens to 0 and then clears the held item.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun animateHeldMenu(open: Boolean, progress: Animatable<Float, AnimationVector1D>, reduced: Boolean, last: MutableState<Any?>) {
    if (open) {
        progress.animateTo(1f, if (reduced) tween(140, 0, LinearEasing) else spring(0.72f, 420f));
        return;
    }
    // If the coroutine is cancelled mid-animation, animateTo throws and last keeps its item.
    progress.animateTo(0f, tween(if (reduced) 110 else 230, easing = FastOutSlowInEasing));
    // The held item is cleared only once the close animation has finished.
    last.value = null
}
