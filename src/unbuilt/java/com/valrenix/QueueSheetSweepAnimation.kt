/*
 * Sweeps the visible rows out in turn, then blends the sheet to its placard and clears the leaving
 * rows.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun queueSheetSweepAnimation(
  visible: Int,
  sweep: Animatable<Float, *>,
  emptied: Animatable<Float, *>,
  leavingRows: MutableState<List<QueueEntry>?>,
) {
  // The duration is one 300 ms row exit plus 40 ms for each further row, so five visible rows give
  // 460 ms.
  val sweepMs = 300 + 40 * (visible - 1)
  sweep.snapTo(0f)
  sweep.animateTo(sweepMs.toFloat(), tween(sweepMs, easing = LinearEasing))
  emptied.animateTo(1f, QueueCloseSpec)
  leavingRows.value = null
  sweep.snapTo(0f)
}
