/*
 * Computes the pill's offset fresh on each call: the base offset at the pill's live position,
 * shifted by a fixed anchor.
 */
package com.valrenix.floatingtabbar

import androidx.compose.ui.geometry.Offset

class PillOffsetProvider(
    val pillBaseOffset: (Float) -> Offset,
    val pill: GlassPillMotion,
    val pillAnchorX: Float,
    val pillAnchorY: Float,
) : () -> Offset {
    override fun invoke(): Offset {
        val pillOffset = pillBaseOffset(pill.position)
        return pillOffset + Offset(
            x = pillAnchorX,
            y = pillAnchorY,
        )
    }
}
