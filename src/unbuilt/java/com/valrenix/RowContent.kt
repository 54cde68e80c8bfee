/*
 * Re-runs one of three row composables with the captured title, subtitle, selection and click
 * handler, using the composer handed in at recomposition.
 */
package com.valrenix

import androidx.compose.runtime.Composer

/** Recomposition entry for the row composables; _kind_ picks which row is drawn. */
class RowContent(private val kind: Int, private val title: String, private val subtitle: String, private val selected: Boolean, private val onClick: () -> kotlin.Unit, private val changed: Int) : (Composer, Int) -> kotlin.Unit {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // Computed once so that each branch receives the same flags; the flags parameter is
        // ignored.
        val changedFlags = androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1)
        // Kind 0 draws DropRow and kind 1 draws CaptionSheetRow. Any other value falls back to
        // SheetRow.
        return when (kind) {
            0 -> VideoViewKt.DropRow(title, subtitle, selected, onClick, composer, changedFlags)
            1 -> BellKt.CaptionSheetRow(title, subtitle, selected, onClick, composer, changedFlags)
            else -> VideoViewKt.SheetRow(title, subtitle, selected, onClick, composer, changedFlags)
        }
    }
}
