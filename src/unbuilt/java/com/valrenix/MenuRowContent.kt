/*
 * Composes a MenuRow from stored arguments when invoked as a composable lambda, and both type
 * values make the same call.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector

class MenuRowContent(
    private val icon: ImageVector,
    private val label: String,
    private val selected: Boolean,
    private val onSelect: () -> Unit,
    private val changed: Int,
    private val type: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Instead of flags, the stored changed value with its lowest bit set goes through
        // updateChangedFlags.
        when (type) {
            // Menu row of the shorts screen
            0 -> MenuRow(icon, label, selected, onSelect, composer, updateChangedFlags(changed or 1))
            // Menu row of the bell screen
            else -> MenuRow(icon, label, selected, onSelect, composer, updateChangedFlags(changed or 1))
        }
    }
}
