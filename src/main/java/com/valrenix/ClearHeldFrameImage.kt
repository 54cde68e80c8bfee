/*
 * Clears the image held on HeldFrame by setting it to null.
 */
package com.valrenix

suspend fun clearHeldFrameImage() {
    HeldFrame.image = null
}
