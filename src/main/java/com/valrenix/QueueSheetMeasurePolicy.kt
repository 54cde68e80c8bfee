package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

/** [classId] 0 blends between the queue list and the placard; any other value fills the constraints. */
class QueueSheetMeasurePolicy(private val emptied: Any, private val classId: Int) : MeasurePolicy {
    override fun MeasureScope.measure(
      measurables: List<Measurable>,
      constraints: Constraints,
    ): MeasureResult {
      if (classId == 0) {
        val list = measurables[0].measure(constraints)
        // minHeight is dropped so the placard reports its own height for the blend.
        val placard = measurables[1].measure(constraints.copy(minHeight = 0))
        val p = (emptied as Animatable<*, *>).value as Float // 0 = list, 1 = placard
        // The height moves linearly from list.height at p = 0 to placard.height at p = 1.
        val h = (list.height + (placard.height - list.height) * p).roundToInt()
        // Keeps the height from going negative if p leaves the 0..1 range.
        return layout(constraints.maxWidth, h.coerceAtLeast(0)) {
          placard.place(0, 0)
          list.place(0, 0, zIndex = p)
        }
      }
      // Each child is measured against the full constraints and stacked at the origin.
      return layout(constraints.maxWidth, constraints.maxHeight) {
        measurables.forEach { it.measure(constraints).place(0, 0) }
      }
    }
}
