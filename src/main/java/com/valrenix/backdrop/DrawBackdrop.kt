package com.valrenix.backdrop

import android.graphics.BlurMaskFilter
import android.graphics.RuntimeShader
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.node.requireDensity
import androidx.compose.ui.node.requireGraphicsContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.valrenix.DefaultsProviderLambda
import com.valrenix.IosMenuActions
import com.valrenix.LiveLambda2
import com.valrenix.backdrop.highlight.Highlight
import com.valrenix.backdrop.shadow.Shadow
import com.valrenix.backdrop.shadow.ShadowModifierKt
import kotlin.math.ceil

/**
 * Draws [backdrop] behind this element, run through [effects] and clipped to [shape], then
 * [onDrawSurface] over it inside the shape, the [highlight] along the shape's edge, and the content
 * on top; the [shadow] is cast around the shape. A null [highlight] or [shadow], or a null result
 * from one, draws none; left out, they are [Highlight.Default] and [Shadow.Default].
 */
@Suppress("UNCHECKED_CAST")
fun Modifier.drawBackdrop(
    backdrop: Backdrop,
    shape: () -> Shape,
    effects: DrawBackdropNodeEffectScope.() -> Unit,
    highlight: (() -> Highlight?)? = DefaultsProviderLambda(19) as () -> Highlight?,
    shadow: (() -> Shadow?)? = DefaultsProviderLambda(21) as () -> Shadow?,
    onDrawSurface: (DrawScope.() -> Unit)? = null,
): Modifier = this then DrawBackdropElement(backdrop, shape, effects, highlight, shadow, onDrawSurface)

/**
 * What the effects build on: the node's density, the element's [size] and [shape], the
 * [renderEffect] chained so far, and the [padding] the backdrop is recorded with beyond the
 * element's bounds, so a blur near the edge samples the real backdrop. Runtime shaders are made
 * once per key and kept.
 */
class DrawBackdropNodeEffectScope : Density, RuntimeShaderCache {
    override var density: Float = 1f
    override var fontScale: Float = 1f
    var size: Size = Size.Zero
    var shape: Shape = RectangleShape
    var renderEffect: RenderEffect? = null
    var padding: Float = 0f

    private val shaders = HashMap<String, AndroidRuntimeShader>()

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun obtainRuntimeShader(key: String, sksl: String): AndroidRuntimeShader =
        shaders.getOrPut(key) { AndroidRuntimeShader(RuntimeShader(sksl)) }
}

private class DrawBackdropElement(
    val backdrop: Backdrop,
    val shape: () -> Shape,
    val effects: DrawBackdropNodeEffectScope.() -> Unit,
    val highlight: (() -> Highlight?)?,
    val shadow: (() -> Shadow?)?,
    val onDrawSurface: (DrawScope.() -> Unit)?,
) : ModifierNodeElement<DrawBackdropNode>() {
    override fun create() = DrawBackdropNode(backdrop, shape, effects, highlight, shadow, onDrawSurface)

    override fun update(node: DrawBackdropNode) {
        node.backdrop = backdrop
        node.shape = shape
        node.effects = effects
        node.highlight = highlight
        node.shadow = shadow
        node.onDrawSurface = onDrawSurface
        node.observeEffects()
        node.invalidateDraw()
    }

    override fun equals(other: Any?): Boolean =
        other is DrawBackdropElement && other.backdrop == backdrop && other.shape == shape &&
            other.effects == effects && other.highlight == highlight && other.shadow == shadow &&
            other.onDrawSurface == onDrawSurface

    override fun hashCode(): Int {
        var result = backdrop.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + effects.hashCode()
        result = 31 * result + highlight.hashCode()
        result = 31 * result + shadow.hashCode()
        result = 31 * result + onDrawSurface.hashCode()
        return result
    }
}

class DrawBackdropNode(
    var backdrop: Backdrop,
    var shape: () -> Shape,
    var effects: DrawBackdropNodeEffectScope.() -> Unit,
    var highlight: (() -> Highlight?)?,
    var shadow: (() -> Shadow?)?,
    var onDrawSurface: (DrawScope.() -> Unit)?,
) : Modifier.Node(), LayoutModifierNode, DrawModifierNode, GlobalPositionAwareModifierNode, ObserverModifierNode {

    private val effectScope = DrawBackdropNodeEffectScope()

    /** The backdrop as recorded behind this element, carrying the effects. */
    private var backdropLayer: GraphicsLayer? = null

    private var coordinates: LayoutCoordinates? = null

    /**
     * The element is placed in a layer of its own, so the glass redraws alone as the content
     * behind it changes. The layer does not clip: the shadow falls outside the bounds.
     */
    val layoutLayerBlock: GraphicsLayerScope.() -> Unit = { clip = false }

    override fun onAttach() {
        backdropLayer = requireGraphicsContext().createGraphicsLayer()
        observeEffects()
    }

    override fun onDetach() {
        backdropLayer?.let { requireGraphicsContext().releaseGraphicsLayer(it) }
        backdropLayer = null
        coordinates = null
    }

    override fun onObservedReadsChanged() {
        observeEffects()
    }

    /** Runs [updateEffects] watching what the effects read, so a change of that state runs them again. */
    internal fun observeEffects() {
        @Suppress("UNCHECKED_CAST")
        if (isAttached) observeReads(IosMenuActions(this, 18) as () -> Unit)
    }

    /** Builds the effects afresh and puts the result on the backdrop layer. */
    fun updateEffects() {
        val nodeDensity = requireDensity()
        effectScope.density = nodeDensity.density
        effectScope.fontScale = nodeDensity.fontScale
        effectScope.shape = shape()
        effectScope.renderEffect = null
        effectScope.padding = 0f
        effects(effectScope)
        backdropLayer?.renderEffect = effectScope.renderEffect
        invalidateDraw()
    }

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        @Suppress("UNCHECKED_CAST")
        return layout(placeable.width, placeable.height, placementBlock = LiveLambda2(placeable, this@DrawBackdropNode, 25) as Placeable.PlacementScope.() -> Unit)
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        this.coordinates = coordinates
        // A backdrop that depends on where the element sits must be drawn again when it moves.
        if (backdrop.isCoordinatesDependent) invalidateDraw()
    }

    override fun ContentDrawScope.draw() {
        // The effects may depend on the size, known only now: they are built again when it changes.
        if (effectScope.size != size) {
            effectScope.size = size
            observeEffects()
        }
        val outline = shape().createOutline(size, layoutDirection, this)
        val path = Path().apply { addOutline(outline) }

        shadow?.invoke()?.let { drawShadow(path, it) }

        val layer = backdropLayer
        clipPath(path) {
            if (layer != null && size.width >= 1f && size.height >= 1f) {
                // The backdrop is recorded with the padding on every side and drawn that much up
                // and left, so it lines up with the element.
                val pad = ceil(effectScope.padding).toInt()
                val coords = coordinates
                layer.record(
                    this@draw,
                    layoutDirection,
                    IntSize(ceil(size.width).toInt() + 2 * pad, ceil(size.height).toInt() + 2 * pad),
                ) {
                    translate(pad.toFloat(), pad.toFloat()) {
                        with(backdrop) { drawBackdrop(this@draw, coords) }
                    }
                }
                layer.topLeft = IntOffset(-pad, -pad)
                drawLayer(layer)
            }
            onDrawSurface?.invoke(this)
            highlight?.invoke()?.let { drawHighlight(outline, it) }
        }
        drawContent()
    }

    /** The highlight's line, twice its width since the clip keeps only its inner half. */
    private fun DrawScope.drawHighlight(outline: androidx.compose.ui.graphics.Outline, highlight: Highlight) {
        drawOutline(outline, highlight.color, alpha = highlight.alpha, style = Stroke(highlight.width.toPx() * 2f))
    }

    /**
     * The shape blurred over the shadow's radius and moved by its offset, with the inside of the
     * shape cut out again so the shadow never shows through translucent glass.
     */
    private fun DrawScope.drawShadow(path: Path, shadow: Shadow) {
        val color = shadow.color.copy(alpha = shadow.color.alpha * shadow.alpha)
        if (color.alpha <= 0f || color == Color.Transparent) return
        val radius = shadow.radius.toPx()
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color.toArgb()
            if (radius > 0f) maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
        }
        drawIntoCanvas { canvas ->
            val native = canvas.nativeCanvas
            val outlinePath = path.asAndroidPath()
            val saved = native.saveLayer(null, null)
            native.translate(shadow.offset.x.toPx(), shadow.offset.y.toPx())
            native.drawPath(outlinePath, paint)
            native.translate(-shadow.offset.x.toPx(), -shadow.offset.y.toPx())
            native.drawPath(outlinePath, ShadowModifierKt.ShadowMaskPaint.asFrameworkPaint())
            native.restoreToCount(saved)
        }
    }
}
