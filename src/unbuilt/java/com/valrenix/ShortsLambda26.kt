/*
 * Runs one of three lambda bodies picked by classId for a tap-thumb effect and the video behind
 * it, all reading the shared maxAlpha animatable with the appear flag. Body 0 draws a radial
 * shadow and, when appear is false, confetti timed by maxAlpha. Body 1 either fades a layer by
 * maxAlpha or drives scale, tilt, rise and alpha from a progress function. Body 2 zooms the video
 * layer toward a fill scale as maxAlpha grows.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

// One class holds several lambda bodies; classId selects which one runs.
class ShortsLambda26 private constructor(
    private val classId: Int,
    private val source: Any,
    private val appear: Boolean,
    private val maxAlpha: Animatable<Float, AnimationVector1D>,
    private val extra: Any
) : Function1<Any?, Any> {

    /**
     * Fixes classId 0: the progress function becomes source and the TapThumb supplies the confetti
     * in extra.
     */
    constructor(
        progress: Function0<*>,
        appear: Boolean,
        maxAlpha: Animatable<Float, AnimationVector1D>,
        thumb: TapThumb
    ) : this(0, progress, appear, maxAlpha, thumb)

    /**
     * Fixes classId 1, with source holding the progress function and extra holding the alpha
     * function.
     */
    constructor(
        appear: Boolean,
        maxAlpha: Animatable<Float, AnimationVector1D>,
        progress: Function0<*>,
        alpha: Function0<*>
    ) : this(1, progress, appear, maxAlpha, alpha)

    /**
     * Fixes classId 2, with the PlayerState as source and the view size state as extra.
     */
    constructor(
        appear: Boolean,
        state: PlayerState,
        maxAlpha: Animatable<Float, AnimationVector1D>,
        viewSize: MutableState<*>
    ) : this(2, state, appear, maxAlpha, viewSize)

    override fun invoke(p1: Any?): Any {
        return when (classId) {
            0 -> {
                with(p1 as DrawScope) {
                    val centerPoint = center
                    // The shadow's centre alpha is 0.22 times the progress function's value and
                    // fades to transparent at the edge.
                    val colors = listOf(
                        Color.Black.copy(alpha = ((source as Function0<*>).invoke() as Number).toFloat() * 0.22f),
                        Color.Black.copy(alpha = 0.0f)
                    )
                    drawCircle(
                        brush = Brush.radialGradient(colors, centerPoint, size.minDimension * 0.62f),
                        radius = size.minDimension * 0.62f,
                        center = centerPoint,
                        style = Fill
                    )
                    if (!appear) {
                        // Confetti runs for 900 units of the animatable, starting at 40.
                        val t = (maxAlpha.value - 40) / 900f
                        // Draws confetti only while t lies strictly between 0 and 1: a maxAlpha
                        // value of 490 gives t 0.5.
                        if (!(t <= 0.0f) && !(t >= 1.0f)) {
                            // Turns t into seconds over a 0.9 span, so t 0.5 gives 0.45.
                            val seconds = 900f * t / 1000.0f
                            // Alpha stays full until t 0.6 and then falls linearly to 0 at t 1: t
                            // 0.8 gives 0.5.
                            val fade = if (t < 0.6f) 1.0f else 1.0f - (t - 0.6f) / 0.4f
                            val pxPerDp = density
                            for (confetto in (extra as TapThumb).confetti) {
                                // Each piece moves in a straight line along its angle at its
                                // speed, with a 361 times seconds squared term added to y that
                                // pulls it downward more over time, and both axes are scaled by
                                // density.
                                val position = Offset(
                                    cos(confetto.angle) * confetto.speed * seconds * pxPerDp + centerPoint.x,
                                    (361.0f * seconds * seconds + sin(confetto.angle) * confetto.speed * seconds) * pxPerDp +
                                        centerPoint.y
                                )
                                val color = confetto.color.copy(alpha = fade)
                                // Round pieces are dots, and the others are strips rotated by spin
                                // times seconds degrees around their own centre.
                                if (confetto.round) {
                                    drawCircle(color = color, radius = ConfettiDot.toPx() / 2.0f, center = position)
                                } else {
                                    val pxW = ConfettiStripW.toPx()
                                    val pxH = ConfettiStripH.toPx()
                                    rotate(confetto.spin * seconds, position) {
                                        drawRoundRect(
                                            color = color,
                                            topLeft = Offset(position.x - pxW / 2.0f, position.y - pxH / 2.0f),
                                            size = Size(pxW, pxH),
                                            cornerRadius = CornerRadius(2.dp.toPx())
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            1 -> {
                val scope = p1 as GraphicsLayerScope
                if (appear) {
                    scope.alpha = maxAlpha.value
                } else {
                    val progress = ((source as Function0<*>).invoke() as Number).toFloat()
                    // Scale pops to 1.2 at 0.18, dips to 0.97 at 0.32 and settles at 1 from 0.7
                    // onward.
                    val scale = keyframe(progress, 0.0f, 0.0f, 0.18f, 1.2f, 0.32f, 0.97f, 0.7f, 1.0f, 1.0f, 1.0f)
                    scope.scaleX = scale
                    scope.scaleY = scale
                    // The tilt swings to -8 degrees, then to 3, and returns to 0 by 0.7.
                    scope.rotationZ =
                        keyframe(progress, 0.0f, 0.0f, 0.18f, -8.0f, 0.32f, 3.0f, 0.7f, 0.0f, 1.0f, 0.0f)
                    // Rise stays 0 until 0.7 and then reaches 1 at the end, and the minus sign
                    // makes translationY move the thumb up by ThumbRise.
                    val rise = -keyframe(progress, 0.0f, 0.0f, 0.7f, 0.0f, 1.0f, 1.0f)
                    scope.translationY = scope.density * ThumbRise.value * rise
                    // Alpha comes from the separate alpha function, not from maxAlpha.
                    scope.alpha = ((extra as Function0<*>).invoke() as Number).toFloat()
                    // Pivots below the centre, so scaling and tilting turn around the lower part
                    // of the thumb.
                    scope.transformOrigin = TransformOrigin(0.5f, 0.7f)
                }
                Unit
            }
            else -> {
                val scope = p1 as GraphicsLayerScope
                var scale = 1.0f
                if (appear) {
                    val viewSize = extra as MutableState<*>
                    // zoom is the extra scale needed beyond 1, so a fillScale of 1.5 at a maxAlpha
                    // of 0.5 gives a scale of 1.25.
                    val zoom = fillScale(
                        (viewSize.value as IntSize).width,
                        (viewSize.value as IntSize).height,
                        (source as PlayerState).videoAspect
                    ) - 1.0f
                    scale = 1.0f + maxAlpha.value * zoom
                }
                // When appear is false, the scale stays at 1.
                scope.scaleX = scale
                scope.scaleY = scale
                Unit
            }
        }
    }
}
