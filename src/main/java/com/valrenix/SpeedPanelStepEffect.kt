/*
 * Watches the ruler value as step indices through snapshotFlow and hands each one to the variant 0
 * collector for haptics and preview.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlin.jvm.internal.Ref

/** Plays step haptics and previews the speed while the ruler value moves. */
private class SpeedPanelStepEffect(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val haptics: SpeedHaptics,
    private val state: PlayerState,
    private val drivingDelegate: MutableState<Boolean>
) {
  suspend fun run() {
    val lastStep = Ref.IntRef()
    // Seeding with the current step means the first emission matches and fires no tick.
    lastStep.element = PlaybackSpeed.step(animatable.value)
    snapshotFlow { PlaybackSpeed.step(animatable.value) }
        .collect(SpeedPanelCollector(lastStep, haptics, state, drivingDelegate, 0))
  }
}
