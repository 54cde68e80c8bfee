package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun snapSpeedToState(
    speed: Animatable<Float, AnimationVector1D>,
    state: PlayerState,
    driving: MutableState<Boolean>,
) {
    // While a drag drives the value, the player's speed does not overwrite it.
    if (!driving.value) {
        // snapTo jumps without animating and cancels any animation already running on speed.
        speed.snapTo(state.speed)
    }
}
