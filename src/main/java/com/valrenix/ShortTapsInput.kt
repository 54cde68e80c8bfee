package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * kind picks the handler, and onDoubleTap and onTap are cast to different types per kind. Only
 * kind 0 is the app's; the other kinds were library gesture handlers merged in and are dropped.
 */
private class ShortTapsInput(
    private val kind: Int,
    private val onDoubleTap: Any,
    private val onTap: Any
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            // The double-tap window comes from the platform view configuration.
            0 -> shortTapGestures(
                viewConfiguration.doubleTapTimeoutMillis,
                onDoubleTap as (Offset) -> Unit,
                onTap as () -> Unit
            )
        }
    }
}
