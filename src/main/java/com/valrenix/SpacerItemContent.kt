package com.valrenix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.roundToInt

/**
 * value is read as dp for the gap but as pixels for the measure offset.
 */
internal class SpacerItemContent(val kind: Int, private val value: Float) {

    // List item that only leaves a gap of [value] dp.
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(Dp(value)))
    }

    // Lays the content out at its own size, placed by [value].
    val measure: MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        val width = placeable.width
        val height = placeable.height
        layout(width, height) {
            // value is rounded to whole pixels, so 12.6 places the content 13 px down. The
            // reported size ignores that offset.
            placeable.placeRelative(0, value.roundToInt())
        }
    }
}
