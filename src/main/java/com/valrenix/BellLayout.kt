/*
 * Measure policy for a horizontal reveal. The child is always measured at exactly the state width,
 * while the layout reports that width times the pin fraction, clamped at zero, and places the
 * child at the origin.
 */
package com.valrenix

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

// bell layout: measures at a fixed width but reports only the revealed fraction of it
class BellLayout(
    val state: Dp,
    val pin: State<*>
) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        // pin is read as a fraction: state 48dp at density 2 is 96px, and pin 0.25 gives 24px.
        // Values above 1 report more width than the child has.
        val maxWidth = ((pin.value as Number).toFloat() * with(scope) { state.roundToPx() }).roundToInt()
        // A negative pin would give a negative width, so it clamps to 0.
        val alignedWidth = if (maxWidth < 0) 0 else maxWidth

        // Only the width is pinned. The parent's height bounds pass through unchanged, so the
        // reported height is whatever the child chose.
        val fixedWidth = constraints.copy(
            minWidth = with(scope) { state.roundToPx() },
            maxWidth = with(scope) { state.roundToPx() },
        )

        val placeable = measurable.measure(fixedWidth)
        return scope.layout(
            alignedWidth,
            placeable.height,
            mapOf(),
            { placeable.place(0, 0) }
        )
    }
}
