/*
 * Computes the pill's size fresh on each call by passing both stored Size values to liveSize.
 */
package com.valrenix.floatingtabbar

import androidx.compose.ui.geometry.Size

class PillSizeProvider(
    val pill: GlassPillMotion,
    val pillAnchorX: Size,
    val pillAnchorY: Size,
) : () -> Size {
    override fun invoke(): Size = pill.liveSize(
        pillAnchorX,
        pillAnchorY,
    )
}
