package com.valrenix

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.unit.Density
import kotlin.math.roundToInt

/** Scroll so the open row sits in the middle of the viewport. */
private suspend fun ScrollState.scrollToOpenRow(openAt: () -> Int, density: Density) {
    // Wait one frame so viewportSize reflects the laid-out viewport.
    withFrameNanos { /* wait for layout */ }
    val idx = openAt().coerceAtLeast(0)
    val rowPx = with(density) { BarDropRowPitch.toPx() }
    val headerPx = with(density) { BarDropHeaderHeight.toPx() }
    // E.g. header 40px, row 50px, index 3, viewport 300px: 40 + 150 - 125 = 65.
    val target =
        (headerPx + idx * rowPx - (viewportSize - rowPx) / 2f).roundToInt().coerceAtLeast(0)
    scrollBy((target - value).toFloat())
}
