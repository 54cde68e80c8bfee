/*
 * Immutable value with image URLs, frame size, grid columns and rows, frame count and per-frame
 * duration.
 */
package com.valrenix

data class Storyboard(
    val urls: List<String>,
    val frameWidth: Int,
    val frameHeight: Int,
    val columns: Int,
    val rows: Int,
    val count: Int,
    val msPerFrame: Int
)
