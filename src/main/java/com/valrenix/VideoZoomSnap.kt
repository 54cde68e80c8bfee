/*
 * Jumps the zoom to the given value at once, cancelling any running zoom animation.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun videoZoomSnap(zoom: Animatable<Float, AnimationVector1D>, to: Float) =
    zoom.snapTo(to)
