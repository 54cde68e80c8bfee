package com.valrenix

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

object ActionsRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Measure every action at its natural size.
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val touch = TopControl.roundToPx()
        val gapPx = ActionGap.toPx()
        // Every action after the first is preceded by a gap scaled by how close its width
        // comes to a full touch target.
        val steps = placeables.mapIndexed { index, placeable ->
            if (index == 0) 0 else {
                // Example: with touch at 48 px and the gap at 8 px, a 24 px action gets a 4 px
                // step and a 60 px action gets the full 8 px.
                val neighbourScale = (placeable.width.toFloat() / touch).coerceIn(0f, 1f)
                (gapPx * neighbourScale).roundToInt()
            }
        }
        val width = placeables.sumOf { it.width } + steps.sum()
        // An empty row measures 0 by 0.
        val height = placeables.maxOfOrNull { it.height } ?: 0
        return layout(width, height) {
            ActionsRowPlacement(placeables, steps, height)
        }
    }
}

/** Places the actions left to right, each after its step, centred in the row's height. */
internal fun androidx.compose.ui.layout.Placeable.PlacementScope.ActionsRowPlacement(
    placeables: List<androidx.compose.ui.layout.Placeable>, steps: List<Int>, height: Int,
) {
    var x = 0
    placeables.forEachIndexed { index, placeable ->
        x += steps[index]
        placeable.place(x, (height - placeable.height) / 2)
        x += placeable.width
    }
}
