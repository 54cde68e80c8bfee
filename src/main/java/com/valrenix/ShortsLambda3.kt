/*
 * Runs one of four lambda bodies picked by classId: a double-tap handler that likes the shown
 * short and drops a TapThumb at the tap point, a row placement that lays placeables left to right
 * and centres them vertically, a progress-bar draw whose thickness and knob follow a scrub state,
 * and a placement that centres one placeable at a left or right side point. Each body casts
 * target, value and extra back to the types its matching constructor stored, so pairing a classId
 * with the wrong constructor arguments fails with a ClassCastException on the first cast.
 */
package com.valrenix

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import com.harshguruji.yt.R
import kotlin.math.roundToInt

// One class holds several lambda bodies; classId selects which one runs.
class ShortsLambda3 private constructor(
    private val classId: Int,
    private val target: Any,
    private val value: Int,
    private val extra: Any
) : Function1<Any?, Any> {

    /**
     * Lets the caller choose classId and reorders the arguments into the private constructor's
     * order.
     */
    constructor(target: Any, value: Int, extra: Any, classId: Int) : this(classId, target, value, extra)

    /**
     * Fixes classId 1: placeables go into target, the row height into value and the x offsets into
     * extra, so offsets must have at least as many entries as placeables.
     */
    constructor(placeables: ArrayList<*>, offsets: ArrayList<*>, height: Int) : this(1, placeables, height, offsets)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        when (classId) {
            0 -> {
                val offset = p1 as Offset
                val state = target as ShortsState
                // Only the page whose index equals value reacts, so a tap on a page that is not
                // current does nothing.
                if (state.index == value) {
                    val current = state.current
                    if (current != null) {
                        val id = current.id
                        if (id != null) {
                            // A signed-out user gets a message only: no like is sent and no thumb
                            // is added.
                            if (!Account.signedIn) {
                                state.onMessage(str(R.string.shorts_sign_in_to_like))
                            } else {
                                // Toggles only when the item is not already liked, so a repeated
                                // double-tap never removes a like, while a thumb is still added on
                                // every tap.
                                if (state.accountStates[id]?.like != LikeStatus.Like) {
                                    state.toggleLike()
                                }
                                (extra as SnapshotStateList<TapThumb>).add(TapThumb(offset.packedValue))
                            }
                        }
                    }
                }
            }
            1 -> {
                with(p1 as Placeable.PlacementScope) {
                    // Holds the right edge of the previously placed item, so each offset is a gap
                    // measured from it.
                    var x = 0
                    (target as ArrayList<*>).forEachIndexed { i, item ->
                        val placeable = item as Placeable
                        // With offsets [4, 8] and widths [20, 30], the first item sits at 4 and x
                        // becomes 24, and the second sits at 32 and x becomes 62.
                        val left = ((extra as ArrayList<*>)[i] as Number).toInt() + x
                        // Centres vertically in value: a row height of 40 and an item height of 20
                        // give y 10, and an item taller than the row gets a negative y.
                        placeable.placeRelative(left, (value - placeable.height) / 2)
                        x = placeable.width + left
                    }
                }
            }
            2 -> {
                with(p1 as DrawScope) {
                    val scrub = extra as State<*>
                    // Thickness moves from LineThickness to LineScrubThickness through lerpF,
                    // driven by the scrub value.
                    val thickness = lerpF(
                        LineThickness.toPx(),
                        LineScrubThickness.toPx(),
                        (scrub.value as Number).toFloat()
                    )
                    // Places the bar's top so that the bar is centred in the draw height whatever
                    // its thickness.
                    val top = size.height / 2.0f - thickness / 2.0f
                    val radius = CornerRadius(thickness / 2.0f)
                    val state = target as ShortsState
                    // Pages other than the current one draw an empty bar.
                    val progress = if (state.index == value) state.progress else 0.0f
                    drawRoundRect(
                        color = Color.White.copy(alpha = 0.3f),
                        topLeft = Offset(0.0f, top),
                        size = Size(size.width, thickness),
                        cornerRadius = radius
                    )
                    // The filled part spans width times progress: a width of 400 px at progress
                    // 0.25 fills 100 px.
                    drawRoundRect(
                        color = Ink,
                        topLeft = Offset(0.0f, top),
                        size = Size(size.width * progress, thickness),
                        cornerRadius = radius
                    )
                    // The knob shows only while scrubbing and its radius grows with the scrub
                    // value, up to LineKnob at a scrub value of 1.
                    if ((scrub.value as Number).toFloat() > 0.0f) {
                        val knob = LineKnob.toPx()
                        drawCircle(
                            color = Ink,
                            radius = (scrub.value as Number).toFloat() * knob,
                            center = Offset(size.width * progress, size.height / 2.0f)
                        )
                    }
                }
            }
            else -> {
                with(p1 as Placeable.PlacementScope) {
                    val constraints = target as Constraints
                    // A negative value puts the centre at 22% of maxWidth, otherwise at 78%: with
                    // maxWidth 1000 and a placeable width of 100, the centre is 220 and x is 170.
                    val centerX = constraints.maxWidth * (if (value < 0) 0.22f else 0.78f)
                    val placeable = extra as Placeable
                    // y centres the placeable in maxHeight, with a zIndex of 0.
                    placeable.place(
                        (centerX - placeable.width / 2.0f).roundToInt(),
                        (constraints.maxHeight - placeable.height) / 2,
                        0.0f
                    )
                }
            }
        }
        return Unit
    }
}
