@file:JvmName("VideoControlsOverlay")

package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Scrim behind the controls: darker at the top and bottom edges, light in the middle. */
internal val controlsScrim = Brush.verticalGradient(
    0f to Color.Black.copy(alpha = 0.5f),
    0.32f to Color.Black.copy(alpha = 0.08f),
    0.58f to Color.Black.copy(alpha = 0.08f),
    1f to Color.Black.copy(alpha = 0.62f),
)

/**
 * Same 50% black as the scrim's top stop, so both darken by the same amount.
 */
val statusBarDimColor = Color.Black.copy(alpha = 0.5f)

/**
 * Compose snapshot state starting at 0f; composables that read it recompose whenever it is set.
 */
var dimAlpha by mutableFloatStateOf(0f)
