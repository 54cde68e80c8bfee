/*
 * Animates the Shorts morph toward 1 while the Shorts tab is selected and toward 0 otherwise, and
 * snaps straight there when reduced is true.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun animateShortsMorph(
    shortsMorph: Animatable<Float, AnimationVector1D>,
    reduced: Boolean,
    tab: MutableState<Tab>,
) {
    // Entering uses a 620 ms linear tween, while leaving uses a shorter 460 ms tween with
    // ShortsExitEasing.
    if (tab.value == Tab.Shorts) {
        shortsMorph.animateTo(
            1f,
            if (reduced) SnapSpec() else tween(620, easing = LinearEasing),
        )
    } else {
        shortsMorph.animateTo(
            0f,
            if (reduced) SnapSpec() else tween(460, easing = ShortsExitEasing),
        )
    }
}
