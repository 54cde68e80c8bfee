package com.valrenix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import kotlin.jvm.functions.Function3

/**
 * Click modifier that scales the item down while it is pressed. With [holdActive] the item is not
 * scaled; it is drawn through a [HoldCapture] instead, and a long click records its bounds.
 */
class PressScaleModifier(
    private val holdActive: Boolean,
    private val pressedScale: Float,
    private val enabled: Boolean,
    private val onLongClick: (() -> Unit)?,
    private val onClick: () -> Unit,
    private val padding: PaddingValues,
) :
    Function3<Modifier, Composer, Int, Modifier> {
    /**
     * The body runs as a composable lambda with the composer and flags this factory receives;
     * the remember calls below keep their values across recompositions.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        val body: @Composable () -> Modifier = body@{
        val view = LocalView.current
        // Remembered so the same source, and with it the pressed state, survives recomposition.
        val interactionSource = remember { MutableInteractionSource() }
        val pressed = interactionSource.collectIsPressedAsState()
        val reducedMotion = rememberReducedMotion()
        val capture = remember { HoldCapture() }
        val density = LocalDensity.current
        val direction = LocalLayoutDirection.current
        // Scales to pressedScale only when not in a hold, pressed, and reduced motion is off.
        // Otherwise it stays at 1. A damping ratio of 0.6 lets the spring overshoot slightly.
        val pressScale = animateFloatAsState(
            if (!holdActive && pressed.value && !reducedMotion) pressedScale else 1f,
            spring(
                dampingRatio = .6f,
                stiffness = 1400f,
            ),
            label = "pressScale",
        )
        // The press scale applies only outside a hold.
        var scaled = modifier
        // Each branch runs in its own group, so flipping holdActive does not reuse the other
        // branch's slots.
        if (!holdActive) {
            // The layer block is rebuilt only when the animated state object changes.
            val scaleLayer: GraphicsLayerScope.() -> Unit = remember(pressScale) {
                { scaleX = pressScale.value; scaleY = pressScale.value }
            }
            scaled = scaled.graphicsLayer(scaleLayer)
        }
        // When disabled, only the scale is applied, with no click handling.
        if (!enabled) {
            return@body scaled
        }
        var hold: Modifier = Modifier
        if (holdActive) {
            val graphicsContext = LocalGraphicsContext.current
            // The scope is created once and lives as long as the composition.
            val compositionScope = rememberCoroutineScope()
            // Rebuilt only when capture changes. Capture is remembered once, so this normally
            // stays stable.
            val placedBlock: (LayoutCoordinates) -> Unit = remember(capture) { { capture.coordinates = it } }
            val placed = Modifier.onPlaced(placedBlock)
            // The hold-capture draw is case 4 of BellKtExternalSyntheticLambda0.
            val drawBlock = remember(capture, graphicsContext, compositionScope) {
                BellKtExternalSyntheticLambda0(4, capture, graphicsContext, compositionScope)
            }
            hold = placed.drawWithContent(drawBlock as ContentDrawScope.() -> Unit)
        }
        // The scale layer comes before the hold modifiers, and the clickable goes outside both.
        val clickTarget = scaled.then(hold)
        // The long click first records the held item, then runs onLongClick.
        val longClick: (() -> Unit)?
        if (onLongClick == null) {
            longClick = null
        } else {
            // Keyed on every value the action captures, so a stale action with old padding,
            // density or direction is never reused.
            longClick = remember(view, holdActive, density, capture, padding, direction, onLongClick) {
                PlayerTapAction(view, holdActive, density, capture, onLongClick, padding, direction)
            } as () -> Unit
        }
        // No indication is drawn. The scale is the only press feedback.
        val combinedClickable = clickTarget.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onLongClick = longClick,
            onClick = onClick,
        )
        combinedClickable
        }
        return (body as Function2<Composer, Int, Modifier>).invoke(composer, changed)
    }
}
