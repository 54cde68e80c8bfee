/*
 * Composes ShortsChannelMenu from the stored state, sheet height and channel callback when invoked
 * as a composable lambda.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

class ShortsChannelMenuContent(
    private val state: ShortsState,
    private val sheetHeight: Dp,
    private val onChannel: (String) -> Unit,
    private val changed: Int,
    private val type: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Both type branches make the same call, passing the stored changed value with its lowest
        // bit set through updateChangedFlags.
        when (type) {
            0 -> ShortsChannelMenu(state, sheetHeight, onChannel, composer, updateChangedFlags(changed or 1))
            else -> ShortsChannelMenu(state, sheetHeight, onChannel, composer, updateChangedFlags(changed or 1))
        }
    }
}
