/*
 * Turns a one-finger drag across the bar into a playback position. While the finger is down, scrub
 * holds the fraction of the bar (0 to 1), and onScrub gets that fraction times duration. On
 * release, scrub and the reported position both become null.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import kotlin.coroutines.cancellation.CancellationException

// Follows one finger from down to up: reports the scrub position while it moves,
// then seeks to the last position and clears the scrub when it lifts.
internal suspend fun PointerInputScope.handleScrubGesture(
    onScrub: (Long?) -> Unit, duration: Long, width: State<Int>, scrub: MutableState<Float?>, player: PlayerState,
) = awaitEachGesture {
  val down = awaitFirstDown()
  // A down at x = 150 on a 600-wide bar gives 0.25, and with a duration of 120000 that reports
  // 30000. Touches past either end clamp to 0 or 1.
  scrub.value = (down.position.x / width.value).coerceIn(0f, 1f)
  onScrub((scrub.value!! * duration).toLong())
  try {
    while (true) {
      // Only the pointer that began the gesture is followed; if it is gone or lifted, the seek fires
      // once.
      val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
      if (change == null || !change.pressed) {
        scrub.value?.let { player.seekTo((it * duration).toLong()) }
        scrub.value = null
        onScrub(null)
        break
      }
      if (change.positionChange() != Offset.Zero) {
        // Consuming the move marks it as handled for other gesture detectors on the same events.
        change.consume()
        scrub.value = (change.position.x / width.value).coerceIn(0f, 1f)
        onScrub((scrub.value!! * duration).toLong())
      }
    }
  } catch (e: CancellationException) {
    // A handler restarted mid-drag (a new width or duration) clears the scrub, as a lift does.
    scrub.value = null
    onScrub(null)
    throw e
  }
}
