package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.geometry.Rect
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import kotlinx.coroutines.withTimeoutOrNull

/** Opens via spring or closes with a short tween; reduce-motion uses short tweens. */
internal suspend fun menuOpenAnimation(
    open: Boolean,
    progress: Animatable<Float, AnimationVector1D>,
    backdrop: SnapshotBackdrop?,
    reduceMotion: Boolean,
    last: MutableState<Rect?>,
) {
    // Waiting before opening the snapshot gives the glass a frame to draw from.
    if (open) {
        // Only from rest; reopening mid-close resumes from the current value without waiting.
        if (progress.value == 0f) {
            // Opening from rest: let two frames pass before starting the animation.
            withFrameNanos { }
            withFrameNanos { }
            // Wait (at most 150 ms) for the glass backdrop to capture a snapshot, then animate.
            if (backdrop != null && isGlassSupported()) {
                // On timeout the result is ignored and the menu opens anyway.
                withTimeoutOrNull(150) { awaitBackdropSnapshot(backdrop) }
            }
        }
        // A damping ratio of 1 never overshoots, so scale never passes 1.
        val spec = if (reduceMotion) tween<Float>(120, easing = LinearEasing) else spring<Float>(dampingRatio = 1f, stiffness = 600f)
        progress.animateTo(1f, spec)
    } else {
        val spec = tween<Float>(if (reduceMotion) 100 else 170, easing = FastOutSlowInEasing)
        // If a reopen interrupts this, animateTo throws and last is kept.
        progress.animateTo(0f, spec)
        // Cleared only once the exit animation has finished.
        last.value = null
    }
}
