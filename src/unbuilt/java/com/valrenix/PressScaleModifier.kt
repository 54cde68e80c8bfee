package com.valrenix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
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
import com.google.protobuf.Utf8.DecodeUtil
import kotlin.jvm.functions.Function3
import kotlinx.coroutines.CoroutineScope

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
    Function3<Modifier, ComposerImpl, Int, Modifier> {
    /**
     * Every startReplaceGroup here must be closed by end(false) on every path, or the slot table
     * goes out of step.
     */
    override fun invoke(
        modifier: Modifier,
        composer: ComposerImpl,
        changed: Int,
    ): Modifier {
        composer.startReplaceGroup(446424318)
        val view = composer.consume(LocalView)
        // Remembered so the same source, and with it the pressed state, survives recomposition.
        val rememberedSource = composer.rememberedValue()
        val interactionSource = (
            if (rememberedSource === Composer.Empty) {
                MutableInteractionSource().also(composer::updateRememberedValue)
            } else {
                rememberedSource
            }
        ) as MutableInteractionSourceImpl
        val pressed = DecodeUtil.collectIsPressedAsState(interactionSource, composer)
        val reducedMotion = rememberReducedMotion(composer)
        var rememberedCapture = composer.rememberedValue()
        if (rememberedCapture === Composer.Empty) {
            rememberedCapture = HoldCapture()
            composer.updateRememberedValue(rememberedCapture)
        }
        val capture = rememberedCapture as HoldCapture
        val density = composer.consume(LocalDensity)
        val direction = composer.consume(LocalLayoutDirection)
        // Scales to pressedScale only when not in a hold, pressed, and reduced motion is off.
        // Otherwise it stays at 1. A damping ratio of 0.6 lets the spring overshoot slightly.
        val pressScale = animateFloatAsState(
            if (!holdActive && (pressed.value as Boolean) && !reducedMotion) pressedScale else 1f,
            spring(
                dampingRatio = .6f,
                stiffness = 1400f,
            ),
            "pressScale",
            composer,
            3120,
            20,
        )
        // The press scale applies only outside a hold.
        var scaled = modifier
        // Both branches open a group under different keys, so flipping holdActive does not reuse
        // the other branch's slots.
        if (holdActive) {
            composer.startReplaceGroup(-482934174)
        } else {
            composer.startReplaceGroup(-482933650)
            val scaleChanged = composer.changed(pressScale)
            var scaleLayer = composer.rememberedValue()
            // The layer block is rebuilt only when the animated state object changes.
            if (scaleChanged || scaleLayer === Composer.Empty) {
                scaleLayer = BellScaleLambda(pressScale, 3)
                composer.updateRememberedValue(scaleLayer)
            }
            scaled = scaled.graphicsLayer(scaleLayer as GraphicsLayerScope.() -> Unit)
        }
        composer.end(false)
        // When disabled, the outer group is closed before returning, and only the scale is
        // applied, with no click handling.
        if (!enabled) {
            composer.end(false)
            return scaled
        }
        var hold: Modifier = Modifier
        if (holdActive) {
            composer.startReplaceGroup(-482922254)
            val graphicsContext = composer.consume(LocalGraphicsContext)
            var rememberedScope = composer.rememberedValue()
            if (rememberedScope === Composer.Empty) {
                // The scope is created once and lives as long as the composition.
                rememberedScope = AnchoredGroupPath.createCompositionCoroutineScope(composer)
                composer.updateRememberedValue(rememberedScope)
            }
            val compositionScope = rememberedScope as CoroutineScope
            val captureChanged = composer.changedInstance(capture)
            var placedBlock = composer.rememberedValue()
            // Rebuilt only when capture changes. Capture is remembered once, so this normally
            // stays stable.
            if (captureChanged || placedBlock === Composer.Empty) {
                placedBlock = capture::liveSize
                composer.updateRememberedValue(placedBlock)
            }
            val placed = Modifier.onPlaced(placedBlock as (LayoutCoordinates) -> Unit)
            val drawChanged = composer.changedInstance(capture) or composer.changedInstance(graphicsContext) or
                composer.changedInstance(compositionScope)
            var drawBlock = composer.rememberedValue()
            if (drawChanged || drawBlock === Composer.Empty) {
                drawBlock = BellDrawLambda(4, capture, graphicsContext, compositionScope)
                composer.updateRememberedValue(drawBlock)
            }
            hold = placed.drawWithContent(drawBlock as ContentDrawScope.() -> Unit)
        } else {
            composer.startReplaceGroup(-482921434)
        }
        composer.end(false)
        // The scale layer comes before the hold modifiers, and the clickable goes outside both.
        val clickTarget = scaled.then(hold)
        // The long click first records the held item, then runs onLongClick.
        val longClick: (() -> Unit)?
        if (onLongClick == null) {
            composer.startReplaceGroup(-2085463421)
            composer.end(false)
            longClick = null
        } else {
            composer.startReplaceGroup(-2085463420)
            // Keyed on every value the action captures, so a stale action with old padding,
            // density or direction is never reused.
            val inputsChanged = composer.changedInstance(view) or composer.changed(holdActive) or
                composer.changed(density) or composer.changedInstance(capture) or composer.changed(padding) or
                composer.changed(direction.ordinal) or composer.changed(onLongClick)
            var tapAction = composer.rememberedValue()
            if (inputsChanged || tapAction === Composer.Empty) {
                tapAction = PlayerTapAction(view, holdActive, density, capture, onLongClick, padding, direction)
                composer.updateRememberedValue(tapAction)
            }
            longClick = tapAction as () -> Unit
            composer.end(false)
        }
        // No indication is drawn. The scale is the only press feedback.
        val combinedClickable = clickTarget.combinedClickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onLongClick = longClick,
            onClick = onClick,
        )
        composer.end(false)
        return combinedClickable
    }
}
