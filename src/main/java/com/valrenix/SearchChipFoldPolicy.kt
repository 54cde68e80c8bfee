/*
 * Lays out a search bar whose chip row folds from its own line below the bar into the bar beside
 * the search field. Widths come from the container, gutter and trailing actions, are interpolated
 * between rest and folded sizes by the fold value, and are handed with the placeables to
 * SearchChipPlacement. With hasChips false the fold value is ignored and the chip row gets zero
 * size.
 */
package com.valrenix

import androidx.compose.runtime.State
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

class SearchChipFoldPolicy(
    private val onBack: (() -> Unit)?,
    private val hasChips: Boolean,
    private val foldState: State<Number>,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val barHeight = TopBarContentHeight.roundToPx()
        val verticalGap = 6.dp.roundToPx()
        val accessoryGap = AccessoryGap.roundToPx()
        val gutter = PageGutter.roundToPx()
        val touch = TopControl.roundToPx()
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // Children are read by index (0 back button, 1 search field, 2 chip row, 3 optional
        // action, 4 trailing action), so at least five must be supplied.
        val backButton = measurables[0].measure(looseConstraints)
        val optionalAction = measurables[3].measure(looseConstraints)
        val trailingAction = measurables[4].measure(looseConstraints)
        // Unbounded width counts as zero; trailingEdge then clamps to searchStart and the search
        // field gets no width.
        val containerWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else 0
        val reserved = if (onBack == null) {
            // No back button: still lead with the page gutter.
            gutter
        } else {
            gutter + touch + accessoryGap
        }
        // The search field starts after the leading space and may use the room left
        // before the trailing actions.
        val searchStart = reserved
        val trailingEdge = (containerWidth - gutter).coerceAtLeast(searchStart)
        // The extra gap is counted only when the optional action has width, so a zero-width one
        // reserves nothing.
        val actionsWidth = trailingAction.width + optionalAction.width +
            (if (optionalAction.width > 0) accessoryGap else 0)
        val maxSearchWidth = (trailingEdge - searchStart - actionsWidth - accessoryGap).coerceAtLeast(0)
        val progress = if (hasChips) foldState.value.toFloat() else 0f
        // Once folded, the search field keeps at least 55% of its room and the chip row
        // gets what is left.
        val spareWidth = (trailingEdge - searchStart - actionsWidth - accessoryGap).coerceAtLeast(0)
        // Example: with container 400, gutter 16, touch 48, gap 8, a back button and one 48-wide
        // action, searchStart is 72, trailingEdge 384, spareWidth 256, fullChipsWidth 140 and
        // foldedChipsWidth 108.
        val fullChipsWidth = (spareWidth * 0.55f).toInt().coerceAtMost(spareWidth)
        val foldedChipsWidth = (maxSearchWidth - fullChipsWidth - accessoryGap).coerceAtLeast(0)
        val chipsWidth = if (hasChips) {
            // The row spans the full width at rest and shrinks to its folded width as the
            // bar folds.
            lerp(containerWidth, foldedChipsWidth, progress).coerceAtLeast(0)
        } else {
            0
        }
        // The row is forced to its whole width only when fully at rest; while folding it may
        // measure narrower, and without chips it is capped at zero size.
        val chipsRow = measurables[2].measure(
            Constraints(
                minWidth = if (hasChips && progress == 0f) chipsWidth else 0,
                maxWidth = chipsWidth,
                minHeight = 0,
                maxHeight = if (hasChips) touch else 0,
            ),
        )
        // Continuing the example, a 108-wide chip row leaves 256 - 108 - 8 = 140, and the floor
        // holds it at 140 if the row is wider.
        val foldedSearchWidth = (maxSearchWidth - chipsRow.width - accessoryGap)
            .coerceAtLeast(fullChipsWidth)
        val searchWidth = if (hasChips) {
            lerp(maxSearchWidth, foldedSearchWidth, progress)
        } else {
            maxSearchWidth
        }
        val searchField = measurables[1].measure(
            Constraints.fixed(width = searchWidth, height = touch),
        )
        // With barHeight 64, gap 6 and a 48-high chip row this gives 118 at rest, 91 at half fold
        // and 64 when folded.
        val height = barHeight +
            if (hasChips) lerp(verticalGap + chipsRow.height, 0, progress) else 0
        return layout(containerWidth, height) {
            SearchChipPlacement(
                searchStart = searchStart,
                foldWidth = searchWidth,
                accessoryGap = accessoryGap,
                foldFraction = progress,
                rowHeight = barHeight,
                verticalGap = verticalGap,
                chipsRow = chipsRow,
                backButton = backButton,
                gutter = gutter,
                searchField = searchField,
                trailingEdge = trailingEdge,
                trailingAction = trailingAction,
                optionalAction = optionalAction,
            ).invoke(this)
        }
    }
}
