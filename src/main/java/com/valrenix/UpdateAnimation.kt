/*
 * Sets AppUpdate.announced before animating the given value to 1 over 420 ms with Motion.Pop
 * easing.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

private suspend fun announceUpdate(appear: Animatable<Float, AnimationVector1D>) {
    AppUpdate.announced = true
    appear.animateTo(1f, tween(420, easing = Motion.Pop))
}
