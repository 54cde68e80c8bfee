/*
 * Immutable bundle of an anchor rectangle, labels, a selected index and a pick callback.
 */
package com.valrenix

import androidx.compose.ui.geometry.Rect

class SortMenuRequest(
    val anchor: Rect,
    val labels: List<String>,
    val selected: Int,
    val onPick: (Int) -> Unit
)
