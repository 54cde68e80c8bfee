/*
 * Immutable value marking one rectangle (x, y, width, height) within the image at url.
 */
package com.valrenix

data class StoryboardFrame(
    val url: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
