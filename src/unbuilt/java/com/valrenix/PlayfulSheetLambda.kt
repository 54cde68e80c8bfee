/*
 * Packs two unrelated callbacks behind one Function1, and the constructor used decides which one
 * runs. The first copies three Animatables and the flourish kind into a graphics layer each time
 * the layer is drawn. The second handles each drag event on the player sheet: it records velocity,
 * adds upward travel to a shared FloatRef, forwards the delta to the sheet motion, and publishes a
 * damped lift into a snapshot state.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

internal class PlayfulSheetLambda private constructor(
  private val classId: Int,
  private val primary: Any?,
  private val secondary: Any?,
  private val tertiary: Any?,
  private val range: Float,
  private val extra: Any?,
) : Function1<Any?, Unit> {

  /**
   * Here range multiplies shift into a translation, and kind selects the pivot.
   */
  constructor(
    scale: Animatable<*, *>,
    rotation: Animatable<*, *>,
    shift: Animatable<*, *>,
    range: Float,
    kind: Flourish,
  ) : this(0, scale, rotation, shift, range, kind)

  /**
   * pullSlop is stored in range and rewardDragUp in extra, so the drag branch reads them from
   * those fields.
   */
  constructor(
    velocityTracker: VelocityTracker,
    dragPx: Ref.FloatRef,
    motion: PlayerSheetMotion,
    rewardDragUp: ParcelableSnapshotMutableFloatState,
    pullSlop: Float,
  ) : this(1, velocityTracker, dragPx, motion, pullSlop, rewardDragUp)

  override fun invoke(p0: Any?) {
    when (classId) {
      0 -> {
        val scope = p0 as ReusableGraphicsLayerScope
        val scale = primary as Animatable<*, *>
        scope.scaleX = (scale.value as Number).toFloat()
        scope.scaleY = (scale.value as Number).toFloat()
        scope.rotationZ = ((secondary as Animatable<*, *>).value as Number).toFloat()
        val shift = ((tertiary as Animatable<*, *>).value as Number).toFloat()
        // shift is scaled by range and by density to give pixels: shift 0.22 with range 10 at
        // density 2 gives 4.4 px.
        scope.translationY = scope.density * range * shift
        // Ring pivots 10% down from the top, and every other kind pivots 75% down.
        scope.transformOrigin = TransformOrigin(0.5f, if (extra == Flourish.Ring) 0.1f else 0.75f)
      }
      else -> {
        val change = p0 as PointerInputChange
        val dragDelta = change.positionChange().y
        // The change is consumed so other pointer handlers do not act on the same movement.
        change.consume()
        (primary as VelocityTracker).addPointerInputChange(change)
        val dragPx = secondary as Ref.FloatRef
        // Screen y grows downward, so subtracting the delta makes dragPx grow as the finger moves
        // up.
        dragPx.element -= dragDelta
        (tertiary as PlayerSheetMotion).drag(dragDelta)
        // As a worked value, a slop of 40 and a drag of 120 give sqrt(120/40 + 1) = 2, so lift =
        // (2 - 1) * 40 = 40. A non-positive drag or slop gives 0.
        val element = dragPx.element
        val pullLiftEase = MiniPlayerGesturesKt.PULL_LIFT_EASE
        // Lift grows with the square root of the pull distance relative to the slop
        val lift = if (!(element <= 0f) && !(range <= 0f)) {
          (Math.sqrt((element / range + 1f).toDouble()).toFloat() - 1f) * (range * 1f)
        } else {
          0f
        }
        (extra as ParcelableSnapshotMutableFloatState).floatValue = lift
      }
    }
  }
}
