package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Cancels a pending snap and marks the ruler as driven by the user. */
private class SpeedPanelDragEnd(
    private val generation: IntArray,
    private val jobDelegate: MutableState<Job?>,
    private val drivingDelegate: MutableState<Boolean>
) {
  /**
   * Cancels any pending snap, bumps generation once per call, and sets driving to true.
   */
  suspend fun invoke(scope: CoroutineScope, v: Offset) {
    val snapJob = jobDelegate.value
    snapJob?.cancel()
    generation[0]++
    drivingDelegate.value = true
  }
}
