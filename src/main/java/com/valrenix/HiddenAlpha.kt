/*
 * Gives alpha 0 when hidden and 1 otherwise, fixed at construction.
 */
package com.valrenix

private class HiddenAlpha(
    private val hidden: Boolean,
) : () -> Float {
    override fun invoke(): Float = if (hidden) 0f else 1f
}
