/*
 * Holds a single image in Compose snapshot state, so readers recompose whenever it is replaced.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap

internal object HeldFrame {
    var image by mutableStateOf<ImageBitmap?>(null)
}
