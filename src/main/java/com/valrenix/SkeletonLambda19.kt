package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

/**
 * classId 0 builds the card grid inside a BoxWithConstraints scope, with value as the row count.
 * Any other classId acts as a measure block and hands value to ShortsLambda3 for placement.
 */
internal class SkeletonLambda19(
    private val value: Int,
    private val classId: Int,
) : (Any, Any, Any) -> Any? {
    override fun invoke(first: Any, second: Any, third: Any): Any? {
        when (classId) {
            0 -> {
                val scope = first as BoxWithConstraintsScope
                composeWith(second, third) {
                    // Number of 160dp cards (12dp apart) that fit between the gutters, at least one
                    val available = scope.maxWidth - PageGutter * 2
                    val gap = 12.dp
                    // The division yields a Float that toInt truncates. With a 400.dp width and
                    // 16.dp gutters, available is 368.dp, and (368 + 12) / (160 + 12) ≈ 2.2 gives
                    // 2 cards.
                    var count = ((available + gap) / (160.dp + gap)).toInt()
                    // Very narrow widths give 0 or a negative count, so at least one card is
                    // always shown per row.
                    if (count < 1)
                    {
                        count = 1
                    }
                    Column {
                        // There are value rows of count cells each. A value of zero or less emits an
                        // empty column.
                        repeat(value) {
                            // spacedBy(gap) inserts the gap that the count formula reserves between
                            // adjacent cards.
                            Row(
                                Modifier.fillMaxWidth(1f).padding(start = PageGutter, end = PageGutter, bottom = gap),
                                horizontalArrangement = Arrangement.spacedBy(gap),
                            ) {
                                repeat(count) {
                                    // Equal weight of 1 with fill on gives each cell an equal share of the
                                    // width left after spacing. The truncated remainder widens the cards
                                    // past 160.dp instead of leaving empty space at the row end.
                                    Column(Modifier.weight(1.0f, true)) {
                                        // The aspect ratio is width over height, so a 160.dp wide card is
                                        // about 284.dp tall.
                                        Box(Modifier.fillMaxWidth(1f).aspectRatio(0.5625f).bone(RoundedCornerShape(16.dp)))
                                        Spacer(Modifier.height(8.dp))
                                        Box(textBone(0.9f))
                                        Spacer(Modifier.height(4.dp))
                                        Box(textBone(0.45f))
                                    }
                                }
                            }
                        }
                    }
                }
                // The lambda's return type is Any?, so Unit is returned explicitly.
                return Unit
            }
            else -> {
                val scope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                // Minimum width and height are dropped so the child may measure smaller than the
                // box.
                val placeable = measurable.measure(constraints.copy(minWidth = 0, minHeight = 0))
                val maxWidth = constraints.maxWidth
                val maxHeight = constraints.maxHeight
                val placement = ShortsLambda3(constraints, value, placeable, 3)
                // The layout always takes the full maximum size. Where the child sits inside it is
                // left to ShortsLambda3.
                return scope.layout(maxWidth, maxHeight, emptyMap()) { placement(this) }
            }
        }
    }
}
