package com.valrenix

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

class FeedsLambda6(val content: @Composable () -> Unit, val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any = when (classId) {
        0 -> {
            receiver as BoxScope
            // Skips only when the content is unchanged and the composer allows it.
            composeWith(composer, changed) {
                content()
            }
            Unit
        }
        else -> {
            val scope = receiver as AnimatedVisibilityScope
            composeWith(composer, changed) {
            // 12 dp converted to pixels with the current density, e.g. 24 px at density 2.
            val distancePx = with(LocalDensity.current) { 12.dp.toPx() }
            val transition = scope.transition
            // Animates between the two offsets using the keyframes spec; the returned state drives
            // the graphics layer.
            val slideDistance = transition.animateFloat(
                transitionSpec = {
                    // The keyframes builder is rebuilt whenever the segment or the pixel distance
                    // changes, so the spec never keeps stale endpoints.
                    keyframes(KeyframesConfigLambda(this, distancePx, 0) as KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit)
                },
            ) {
                // The offset is 0 when fully visible and the full distance otherwise, so content
                // rests in place only in the Visible state.
                if (it == EnterExitState.Visible) 0f else distancePx
            }
            // The layer block reads the animation state when it draws, not on every composition.
            val layerBlock = remember(slideDistance) { { layer: androidx.compose.ui.graphics.GraphicsLayerScope -> layer.translationY = slideDistance.value } }
            // Box with the graphics layer modifier; the content composes inside it.
            Box(Modifier.graphicsLayer(layerBlock)) {
                content()
            }
            }
            Unit
        }
    }
}
