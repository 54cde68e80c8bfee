package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState

suspend fun queueSheetEmptyAnimation(
  emptied: Animatable<Float, *>,
  player: PlayerState,
  leavingRows: MutableState<List<QueueEntry>?>,
) {
  // Only follow the queue here while no rows are sweeping out; the sweep
  // drives the placard itself and clears the leaving rows when done.
  if (leavingRows.value == null) {
    // The placard grows in when the queue empties and shrinks away when items return.
    emptied.animateTo(if (player.queue.isEmpty()) 1f else 0f, QueueCloseSpec)
  }
}
