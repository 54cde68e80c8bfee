/*
 * Consumes the touch-slop crossing and every following drag change of one pointer, so other
 * gesture handlers do not see them.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

suspend fun AwaitPointerEventScope.containMenuGestures() {
    val down = awaitFirstDown()
    val p = awaitTouchSlopOrCancellation(down.id) { c, _ -> c.consume() }
    // p is null when the pointer lifts or is cancelled before passing slop, so no drag is tracked.
    if (p != null) drag(p.id) { it.consume() }

}
