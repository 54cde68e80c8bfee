package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale

class IosMenuDrawLambda(
    private val scope: ContentDrawScope,
    private val mode: Int,
) : (DrawScope) -> Unit {
    // Mode 3 (a layer constructor drawing through drawContentSafely) was haze's own
    // HazeSourceNode record block that R8 merged in; it is left out.

    override fun invoke(drawScope: DrawScope) {
        when (mode) {
            0 -> scope.drawContent()
            // Record the content at a quarter of its size, anchored at the top-left corner.
            1 -> drawScope.scale(0.25f, 0.25f, Offset.Zero) { scope.drawContent() }
        }
    }
}
