/*
 * Turns touches on the active page into seeks. Each gesture waits for a press and follows that
 * pointer until it lifts. A tap seeks once, when the finger lifts. A horizontal drag past the
 * touch slop starts scrubbing with a haptic tick, then seeks on every move. endScrub runs however
 * the tracked part ends.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import kotlin.math.abs

/** Touch scrubbing for the active Short: a horizontal drag or a tap seeks to the touch's x position. */
internal class ShortPageScrubHandler(
    private val shorts: ShortsState,
    private val page: Int,
    private val view: View,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
                val down = awaitFirstDown()
                // Presses on another page, or before a duration is known, are ignored. This return
                // comes before the try, so endScrub is not called.
                if (shorts.index != page || shorts.durationMs <= 0L) return@awaitEachGesture
                val touchSlop = viewConfiguration.touchSlop
                var drag = Offset.Zero
                var scrubbing = false
                try {
                    do {
                        val ev = awaitPointerEvent(PointerEventPass.Main)
                        // If the pressed pointer vanishes from the event, the loop ends and
                        // finally still ends the scrub.
                        val change = ev.changes.firstOrNull { it.id == down.id } ?: break
                        if (!change.pressed) {
                            if (!scrubbing) {
                                change.consume()
                                // The x position maps to a clamped fraction. For example, x = 270
                                // on a 1080-wide page gives 0.25.
                                shorts.scrubTo((change.position.x / size.width).coerceIn(0f, 1f))
                            }
                            break
                        }
                        drag += change.positionChange()
                        if (!scrubbing) {
                            // A mostly vertical drag past the slop belongs to the pager
                            if (abs(drag.y) > touchSlop && abs(drag.y) >= abs(drag.x)) break
                            // Until the drag leaves the slop sideways, changes stay unconsumed.
                            if (abs(drag.x) <= touchSlop) continue
                            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                            scrubbing = true
                        }
                        change.consume()
                        shorts.scrubTo((change.position.x / size.width).coerceIn(0f, 1f))
                    } while (true)
                } finally {
                    shorts.endScrub()
                }
            }
    }
}
