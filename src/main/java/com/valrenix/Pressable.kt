package com.valrenix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp

/**
 * Click handling that scales the item to [pressedScale] while pressed, with no ripple. With
 * [onLongClick] the item is held instead: it does not scale, and a long click records its bounds
 * (less [pressPadding] at the sides) for the held menu before running [onLongClick]. Disabled, it
 * only keeps its scale. The body is [PressScaleModifier].
 */
fun Modifier.pressable(
    enabled: Boolean = true,
    pressedScale: Float = 0.96f,
    onLongClick: (() -> Unit)? = null,
    pressPadding: PaddingValues? = null,
    onClick: () -> Unit,
): Modifier = composed {
    PressScaleModifier(onLongClick != null, pressedScale, enabled, onLongClick, onClick, pressPadding ?: PaddingValues(0.dp))
        .invoke(this, currentComposer, 0)
}
