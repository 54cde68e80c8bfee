/*
 * Provides three callbacks for the search bar: a key handler that submits on Enter, and two draw
 * callbacks, one painting a bitmap and one drawing a graphics layer.
 */
package com.valrenix

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SearchBarFieldCallback(
    private val onSubmit: () -> Unit,
) : Function1<KeyEvent, Boolean> {
    override operator fun invoke(keyEvent: KeyEvent): Boolean {
        return when (keyEvent.key) {
            Key.Enter, Key.NumPadEnter -> {
                // Only KeyDown submits, so one press of Enter calls onSubmit once, not again on
                // KeyUp.
                if (keyEvent.type == KeyEventType.KeyDown) {
                    onSubmit.invoke()
                }
                // Both KeyDown and KeyUp for Enter return true, so the field consumes them and
                // does not handle Enter itself.
                true
            }

            else -> false
        }
    }
}

private class SearchBarFieldCallback1(
    private val bitmap: Bitmap,
) : Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        // The bitmap is converted to an ImageBitmap on every draw.
        drawScope.drawImage(bitmap.asImageBitmap())
    }
}

private class SearchBarFieldCallback2(
    private val layer: GraphicsLayer,
) : Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        drawScope.drawLayer(layer)
    }
}
