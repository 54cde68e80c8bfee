/*
 * Slides a leaving queue card out and then shrinks it, or snaps both values back when the card is
 * not leaving.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun queueCardExitAnimation(
  leaving: Boolean,
  slide: Animatable<Float, *>,
  size: Animatable<Float, *>,
  player: PlayerState,
  shown: MutableState<QueueSheetOpen?>,
) {
  if (leaving) {
    slide.animateTo(1f, tween(300, easing = Motion.Exit))
    // The shrink starts only after the slide ends, because each animateTo suspends until it
    // finishes.
    size.animateTo(0f, QueueCloseSpec)
    if (player.queue.isEmpty()) shown.value = null // the last item left — close the sheet
  } else {
    slide.snapTo(0f)
    size.snapTo(1f)
  }
}
