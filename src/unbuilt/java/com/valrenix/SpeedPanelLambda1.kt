/*
 * Bundles five unrelated callbacks, where kind selects the branch and arg0 and arg1 are cast to
 * whatever that branch expects, so a wrong type fails with ClassCastException only when invoke
 * runs. The meaning of scale also depends on the branch. It is a caption scale factor, a fade
 * width in dp, a corner value stored on the dock, or a threshold that decides whether a first
 * placeable is shown. The public constructors differ only in argument order, and the one taking a
 * CaptionLook fixes kind 1.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Several small callbacks of the speed panel and related UI in one class;
// [kind] selects which one runs.
internal class SpeedPanelLambda1 private constructor(
    private val kind: Int,
    private val arg0: Any?,
    private val arg1: Any?,
    private val scale: Float,
) : Function1<Any?, Any?> {

    constructor(scale: Float, first: Any?, second: Any?, kind: Int) : this(kind, first, second, scale)

    /**
     * The look becomes arg0 and the text-layout state becomes arg1, which is what branch 1 casts
     * them back to.
     */
    constructor(look: CaptionLook, scale: Float, state: MutableState<*>) : this(1, look, state, scale)

    constructor(first: Any?, second: Any?, scale: Float, kind: Int) : this(kind, first, second, scale)

    /**
     * Any kind outside 0 to 3 falls through to the placement branch.
     */
    override fun invoke(obj: Any?): Any? {
        return when (kind) {
            0 -> {
                // The coroutine is launched UNDISPATCHED, so snapTo starts immediately on the
                // caller's thread rather than waiting for a later dispatch.
                val progress = obj as Float
                val animatable = arg1 as Animatable<Float, AnimationVector1D>
                (arg0 as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    animatable.snapTo(progress)
                }
                Unit
            }
            // Nothing is drawn until a layout result has been stored, or while the box colour is
            // fully transparent.
            1 -> {
                obj as DrawScope
                val value = arg1 as MutableState<TextLayoutResult?>
                val textLayoutResult = value.value
                if (textLayoutResult != null) {
                    val look = arg0 as CaptionLook
                    if (look.box.alpha != 0f) {
                        // Padding and corner radius grow with scale; padding widens each line box
                        // horizontally only.
                        val pad = look.pad * scale
                        val corner = look.corner * scale
                        val multiParagraph = textLayoutResult.multiParagraph
                        val indices = 0 until multiParagraph.lineCount
                        val arrayList = ArrayList<Rect>()
                        for (line in indices) {
                            val lineLeft = textLayoutResult.getLineLeft(line)
                            val lineRight = textLayoutResult.getLineRight(line)
                            // Lines with no visible width get no box, so a line's neighbours in
                            // the list are the nearest lines that have content.
                            val rect = if (lineRight <= lineLeft) null else {
                                val lineTop = multiParagraph.getLineTop(line)
                                val lineBottom = multiParagraph.getLineBottom(line)
                                Rect(lineLeft - pad, lineTop, lineRight + pad, lineBottom)
                            }
                            if (rect != null) arrayList.add(rect)
                        }
                        val path = Path()
                        var index = 0
                        // A corner flag is true only where this line sticks out beyond its
                        // neighbour by more than 0.5 px, or where it has no neighbour. For
                        // example, line A spans 10 to 200 and line B spans 10 to 120. A's
                        // bottom-right is flagged because 200 > 120.5, while B's top-right and the
                        // shared left corners are not, so the boxes join squarely.
                        for (lineRect in arrayList) {
                            val previous = arrayList.getOrNull(index - 1)
                            val next = arrayList.getOrNull(index + 1)
                            // Extend by a pixel so stacked line boxes overlap without a seam.
                            val drawnRect: Rect = when {
                                next != null -> Rect(
                                    lineRect.left,
                                    lineRect.top,
                                    lineRect.right,
                                    lineRect.bottom + 1f,
                                )
                                else -> lineRect
                            }
                            val topLeft: CornerRadius = captionCorner(
                                corner,
                                (previous == null || lineRect.left < previous.left - 0.5f),
                            )
                            val topRight: CornerRadius = captionCorner(
                                corner,
                                (previous == null || lineRect.right > previous.right + 0.5f),
                            )
                            val bottomRight: CornerRadius = captionCorner(
                                corner,
                                (next == null || lineRect.right > next.right + 0.5f),
                            )
                            val roundBottomLeft = next == null || lineRect.left < (next.left - 0.5f)
                            path.addRoundRect(
                                RoundRect(
                                    drawnRect.left,
                                    drawnRect.top,
                                    drawnRect.right,
                                    drawnRect.bottom,
                                    topLeft,
                                    topRight,
                                    bottomRight,
                                    captionCorner(corner, roundBottomLeft),
                                ),
                            )
                            index++
                        }
                        // All the line boxes go into one path and are filled in a single call with
                        // the box colour.
                        obj.drawPath(
                            path = path,
                            color = look.box,
                        )
                    }
                }
                Unit
            }
            2 -> {
                obj as CacheDrawScope
                // The fade width is scale dp in pixels, capped at half the width so the two fades
                // never overlap. For example, 24 at density 2.75 gives 66 px, while a 100 px wide
                // node caps it at 50.
                val edgePx = obj.density * scale
                var fade = obj.size.width / 2.0f
                if (!(edgePx > fade)) fade = edgePx
                // There are 17 stops at sixteenths from 0 to 1. The alpha is 1 minus the
                // smootherstep 6t⁵−15t⁴+10t³, so it eases from opaque black to transparent; at t =
                // 0.5 that gives (3−15)·0.5+10 = 4, times 0.125, which is 0.5.
                val colorStops = Array(17) { step ->
                    val fraction = step / 16.0f
                    val eased = fraction.coerceIn(0.0f, 1.0f)
                    Pair(
                        fraction,
                        Color.Black.copy(
                            alpha = 1.0f - ((6.0f * eased - 15.0f) * eased + 10.0f) * (eased * eased * eased),
                        ),
                    )
                }
                val startGradient = Brush.horizontalGradient(
                    *colorStops,
                    startX = 0f,
                    endX = fade,
                )
                // The same stops run from the right edge inwards, mirroring the start gradient.
                val endGradient = Brush.horizontalGradient(
                    *colorStops,
                    startX = obj.size.width,
                    endX = obj.size.width - fade,
                )
                // The drawing is handed over with the RTL flag, the two Boolean providers from
                // arg0 and arg1, and both gradients with their width.
                obj.onDrawWithContent(
                    FadingEdgesLambda0(
                        obj.layoutDirection == LayoutDirection.Rtl,
                        arg0 as Function0<Boolean>,
                        arg1 as Function0<Boolean>,
                        startGradient,
                        fade,
                        endGradient,
                    ),
                )
            }
            // The same coordinates go into holder[0] and onto the dock, together with scale as
            // miniArtCorner.
            3 -> {
                val coordinates = obj as LayoutCoordinates
                val holder = arg0 as Array<LayoutCoordinates?>
                holder[0] = coordinates
                val dock = arg1 as PlayerDock
                dock.miniArt = coordinates
                dock.miniArtCorner = scale
                Unit
            }
            else -> {
                // Both placeables sit at the origin. The first is placed only while scale is below
                // 1, and the second is placed after it, so it is drawn on top.
                obj as Placeable.PlacementScope
                with(obj) {
                    if (scale < 1f) (arg0 as Placeable).placeRelative(0, 0)
                    (arg1 as Placeable).placeRelative(0, 0)
                }
                Unit
            }
        }
    }
}
