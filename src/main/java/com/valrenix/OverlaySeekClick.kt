package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Haptic feedback and the seek always; the animation only when not skipped.
class OverlaySeekClick(
    private val view: View,
    private val onSeek: () -> Unit,
    private val skipAnimation: Boolean,
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val seconds: Int,
) : () -> Unit {
    /**
     * Haptic feedback and the seek happen before invoke returns.
     */
    override fun invoke() {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        onSeek()
        if (!skipAnimation) {
            // Launched so invoke does not wait for the animation. Cancelling scope stops only the
            // animation.
            scope.launch {
                animatable.overlaySeekAnimation(seconds)
            }
        }
    }
}

/** Turns the seek icon a little towards the seek (back for negative [seconds]) and springs it home. */
internal suspend fun Animatable<Float, AnimationVector1D>.overlaySeekAnimation(seconds: Int) {
    animateTo(if (seconds < 0) -40f else 40f, androidx.compose.animation.core.tween(120))
    animateTo(0f, androidx.compose.animation.core.spring(dampingRatio = 0.45f, stiffness = 500f))
}
