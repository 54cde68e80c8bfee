/*
 * Runs one of four pointer behaviors chosen by an integer kind, with both callbacks stored as Any
 * and cast to the type each branch needs. Kind 0 is the one-finger tap detector, 1 the text field
 * cursor handle gestures, 2 per-gesture selection input, and any other value treats the first
 * argument as a SelectionManager. A kind paired with arguments of the wrong classes throws
 * ClassCastException when the handler runs.
 */
package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.selection.MouseSelectionObserver
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.room.RoomOpenHelper
import kotlinx.coroutines.coroutineScope

private class ShortTapsInput(
    private val kind: Int,
    private val onDoubleTap: Any,
    private val onTap: Any
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            // The platform double-tap timeout serves both as the base double-tap window and as the
            // single-tap delay.
            0 -> shortTapGestures(
                viewConfiguration.doubleTapTimeoutMillis,
                onDoubleTap as (Offset) -> Unit,
                onTap as () -> Unit
            )
            1 -> coroutineScope {
                textFieldCursorHandleGestures(onDoubleTap as TextDragObserver, onTap as TextFieldSelectionManager)
            }
            2 -> {
                val clicksCounter = RoomOpenHelper(viewConfiguration)
                val observer = onTap as TextDragObserver
                val it = onDoubleTap as MouseSelectionObserver
                awaitEachGesture {
                    selectionGestureInput(it, clicksCounter, observer)
                }
            }
            else -> with(onDoubleTap as SelectionManager) {
                awaitEachGesture { onClearSelectionRequested(onTap as () -> Unit) }
            }
        }
    }
}
