/*
 * Composes ShortsScreen from stored state, callbacks and side reserves when invoked as a
 * composable lambda, passing updateChangedFlags(1) as its change flags.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.unit.Dp

class ShortsScreenContent(
    private val state: ShortsState,
    private val onBack: () -> Unit,
    private val leftReserve: Dp,
    private val rightReserve: Dp,
    private val onShortClick: (Int) -> Unit,
    changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        ShortsScreen(state, onBack, leftReserve, rightReserve, onShortClick, composer, updateChangedFlags(1))
    }
}
