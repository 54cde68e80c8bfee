/*
 * A draw callback that renders a horizontally scrolling speed tape centred on the animated speed.
 * Each time it is invoked it reads the Animatable, so the picture follows the animation as it
 * runs. Each tick, and each pre-measured label, is placed by its speed difference from the current
 * value, times stepSpacing, added to the canvas centre. Anything well off-canvas is skipped. The
 * centre marker is drawn last so that it sits over the ticks and labels beneath it.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp
import kotlin.math.abs

// Draws the speed tape: a tick per playback-speed step, the speed labels
// (highlighted near the current speed), and the centre marker with its handle.
internal class SpeedPanelLambda4(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val stepSpacing: Float,
    private val tickColor: Color,
    private val labels: List<Pair<Float, TextLayoutResult>>,
    private val bodyColor: Color,
    private val handleColor: Color,
    private val highlightColor: Color,
) : Function1<Any?, Any> {

    /**
     * The argument must be a DrawScope. Any other type fails the cast, and the method always
     * returns Unit.
     */
    override fun invoke(obj: Any?): Any {
        obj as DrawScope
        with(obj) {
            // Reading the value inside the draw pass ties this drawing to the animation, so the
            // tape moves as the value changes.
            val current = animatable.value
            val center = obj.size.width / 2f
            // For example, with atStep giving 1.5, a current value of 1.0, stepSpacing of 200 and
            // a width of 400, the tick lands at 0.5 * 200 + 200 = 300 px.
            val pxPerSpeedUnit = stepSpacing
            val view = 2.dp
            // This 2dp value serves as the culling margin, the tick stroke width, the handle's
            // half width and its corner radius.
            val pxView = view.toPx()
            val last = PlaybackSpeed.LAST_STEP
            // Without this guard, a negative LAST_STEP would still let the do-while draw step 0
            // once.
            if (last >= 0) {
                var step = 0
                do {
                    val offset = PlaybackSpeed.atStep(step) - current
                    val tickX = offset * pxPerSpeedUnit + center
                    if (!(tickX < -pxView) && !(tickX > obj.size.width + pxView)) {
                        // Step 0 counts as a multiple of 10. Every tenth step starts at 7dp, runs
                        // 26dp and is fully opaque. Every fifth step runs 20dp at 0.7 alpha, and
                        // all other steps run 12dp at 0.4 alpha.
                        val tick = if (step % 10 == 0) {
                            Triple(7.dp, 26.dp, 1.0f)
                        } else if (step % 5 == 0) {
                            Triple(10.dp, 20.dp, 0.7f)
                        } else {
                            Triple(10.dp, 12.dp, 0.4f)
                        }
                        val top = tick.first
                        val length = tick.second
                        val alpha = tick.third
                        // The line ends at top plus length, so a major tick spans 7dp to 33dp.
                        obj.drawLine(
                            color = tickColor.copy(alpha = alpha),
                            start = Offset(
                                tickX,
                                top.toPx(),
                            ),
                            end = Offset(tickX, (top.value + length.value).dp.toPx()),
                            strokeWidth = pxView,
                            cap = StrokeCap.Round,
                        )
                    }
                    step++
                } while (step <= last)
            }
            val iterator = labels.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val speed = entry.first
                val label = entry.second
                val offset = speed - current
                val labelX = offset * pxPerSpeedUnit + center
                // A label is culled only when its x lies more than one label width beyond either
                // edge, so labels slide out fully before they disappear.
                if (labelX < -label.size.width.toFloat()) {
                } else if (labelX > obj.size.width + label.size.width.toFloat()) {
                } else {
                    // The label is centred on labelX with its top at 40dp. It is highlighted while
                    // its speed is within 0.13 of the current value.
                    obj.drawText(
                        textLayoutResult = label,
                        color = if (abs(offset) < 0.13f) highlightColor else tickColor,
                        topLeft = Offset(
                            labelX - label.size.width / 2.0f,
                            40.dp.toPx(),
                        ),
                    )
                }
            }
            // The body is 10dp wide with 5dp corners, equal to half its width, so both ends are
            // fully rounded.
            val markerLeft = center - 5.dp.toPx()
            val cornerPx = 5.dp.toPx()
            obj.drawRoundRect(
                color = bodyColor,
                topLeft = Offset(markerLeft, 0f),
                size = Size(
                    10.dp.toPx(),
                    42.dp.toPx(),
                ),
                cornerRadius = CornerRadius(cornerPx, cornerPx),
            )
            // The 4dp handle is centred on the marker and runs from 3dp to 39dp, which leaves 3dp
            // of body showing at each end.
            val handleLeft = center - pxView
            val px = 3.dp.toPx()
            obj.drawRoundRect(
                color = handleColor,
                topLeft = Offset(handleLeft, px),
                size = Size(
                    4.dp.toPx(),
                    36.dp.toPx(),
                ),
                cornerRadius = CornerRadius(pxView, pxView),
            )
        }
        return Unit
    }
}
