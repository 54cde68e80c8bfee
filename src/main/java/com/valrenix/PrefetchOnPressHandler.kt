/*
 * Prefetches a video's stream when a press is held still: each gesture starts at the first down in
 * the Initial pass, and the loop then watches that pointer for up to the hold window. Only a move
 * beyond touch slop skips the prefetch; a lift or a still hold both let it run.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private const val PREFETCH_PRESS_HOLD_MS = 60L

/**
 * Prefetches the stream of [videoId] on every press that does not move beyond the touch slop
 * within [PREFETCH_PRESS_HOLD_MS].
 */
class PrefetchOnPressHandler(private val videoId: String) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    awaitEachGesture {
      val down: PointerInputChange = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
      val touchSlop: Float = viewConfiguration.touchSlop
      // Gives true for a move past slop, false for a lift or a vanished pointer, and null on
      // timeout; a 3 px drift with an 8 px slop keeps looping until 60 ms pass.
      val scrolled: Boolean? = withTimeoutOrNull(timeMillis = PREFETCH_PRESS_HOLD_MS) {
        var moved: Boolean? = null
        while (moved == null) {
          val event: PointerEvent = awaitPointerEvent(pass = PointerEventPass.Initial)
          val c: PointerInputChange? = event.changes.firstOrNull { it.id == down.id }
          moved = when {
            c == null || !c.pressed -> false
            (c.position - down.position).getDistance() > touchSlop -> true
            else -> null
          }
        }
        moved
      }
      // Only a confirmed move returns early, so a quick tap-and-release still prefetches.
      if (scrolled == true) return@awaitEachGesture
      StreamCache.prefetch(videoId)
    }
  }
}
