/*
 * Adapts ShortPage to a pager's page-content lambda, passing the page index along with the stored
 * state, reserve and back action.
 */
package com.valrenix

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.Dp

class ShortPageContent(
    private val state: ShortsState,
    private val rightReserve: Dp,
    private val onBack: () -> Unit,
) : (PagerScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        pageScope: PagerScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Only the 0x70 bits of changed pass through, so 0x7F becomes 0x70.
        ShortPage(state, index, rightReserve, onBack, composer, changed and 0x70)
    }
}
