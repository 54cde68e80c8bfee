/*
 * Pairs a fixed bounds rectangle with an image kept in Compose state, which stays null until
 * something assigns it.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap

internal class HeldItem(val bounds: Rect) {
    var image by mutableStateOf<ImageBitmap?>(null)
}
