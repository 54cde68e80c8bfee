/*
 * Graphics-layer block that transforms or clips a stage layer from stageMorph, which is recomputed
 * on each call from the current progress fraction and layer size. The constructor taking progress
 * first selects variant 0, which sets alpha, scale, translation and a shadow that fades as
 * progress nears 1. The constructor taking state first selects variant 1, which clips to a rounded
 * rectangle inside the morph's window.
 */
package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density

class PlayerUiSyntheticLambda22 private constructor(private val variant: Int, private val progress: () -> Float, private val state: PlayerState, private val dock: PlayerDock, private val motion: PlayerSheetMotion, private val anchor: StageAnchor, private val density: Density) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        when (variant) {
            0 -> {
                val fraction = progress()
                val settled = fraction >= 0.999f
                val morph = stageMorph(state, dock, motion, anchor, scope.size, fraction, density)
                // The layer stays hidden until dock.poseReady holds; after that it shows once
                // progress has started, has settled, or dock.launchFrom is set.
                scope.alpha = if (dock.poseReady && (fraction > 0f || settled || dock.launchFrom != null)) 1f else 0f
                if (morph != null) {
                    val frame = morph.frame
                    val scale = frame.scale
                    scope.scaleX = scale
                    scope.scaleY = scale
                    // Scaling about the top-left corner keeps that corner fixed, so frame.offset
                    // gives where it lands.
                    scope.transformOrigin = TransformOrigin(0f, 0f)
                    val offset = Offset(frame.offset)
                    scope.translationX = offset.x
                    scope.translationY = offset.y
                } else {
                    // With no morph, the layer returns to identity scale and zero translation.
                    scope.scaleX = 1f
                    scope.scaleY = 1f
                    scope.translationX = 0f
                    scope.translationY = 0f
                }
                val elevationPx = scope.density * 14f
                // The shadow is 14 dp in px at fraction 0 and shrinks linearly to none at 1; e.g.
                // fraction 0.5 at density 2 gives 0.5 * 28 = 14 px.
                scope.shadowElevation = (1f - fraction).coerceIn(0f, 1f) * elevationPx
                val black = Color.Black
                scope.ambientShadowColor = black.copy(alpha = 0.25f)
                scope.spotShadowColor = black.copy(alpha = 0.35f)
            }
            else -> {
                val size = scope.size
                val fraction = progress()
                val morph = stageMorph(state, dock, motion, anchor, size, fraction, density)
                // With no morph, clipping is turned off and the shape is left as it was.
                if (morph == null) scope.clip = false
                else {
                    val frame = morph.frame
                    val window = frame.window
                    // the layer is scaled, so divide the radius to keep the visible corner size
                    val scale = frame.scale.coerceAtLeast(0.01f)
                    scope.shape = RoundRectClip(morph.radiusPx / scale, window)
                    scope.clip = true
                }
            }
        }
    }

    constructor(state: PlayerState, dock: PlayerDock, motion: PlayerSheetMotion, anchor: StageAnchor, progress: () -> Float, density: Density) : this(1, progress, state, dock, motion, anchor, density)

    constructor(progress: () -> Float, state: PlayerState, dock: PlayerDock, motion: PlayerSheetMotion, anchor: StageAnchor, density: Density) : this(0, progress, state, dock, motion, anchor, density)
}
