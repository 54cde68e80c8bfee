/*
 * Gives a sticky header whose content draws only an empty Spacer of a fixed height.
 */
package com.valrenix

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Sticky header that only reserves [height].
internal class StickyHeaderSpacer(private val height: Dp) {

    /**
     * The Int argument the header receives is ignored.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = {
        Spacer(Modifier.height(height))
    }
}
