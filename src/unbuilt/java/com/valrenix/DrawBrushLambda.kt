package com.valrenix

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.LayoutNodeDrawScope

/**
 * Fills the area with the brush; for classId 3 and up the content is drawn first
 * and the brush is applied over it with DstIn.
 */
class DrawBrushLambda(
        private  val f0: Brush,
        private val classId: Int,
) : Function1<DrawScope, Unit> {
    override fun invoke(p1: DrawScope) {
        // The else branch casts to LayoutNodeDrawScope, so any other DrawScope throws
        // ClassCastException there.
        when (classId) {
            0, 1, 2 -> p1.drawRect(f0)
            else -> { (p1 as LayoutNodeDrawScope).drawContent(); p1.drawRect(f0, blendMode = BlendMode.DstIn) }
        }
    }
}
