package com.valrenix

import androidx.compose.animation.core.Animatable

/** Eased exit progress of the row at [order] as the sweep passes over it. */
fun queueRowExitProgress(sweep: Animatable<Float, *>, order: Int): () -> Float = {
  Motion.Exit.transform(((sweep.value - order * 40) / 300).coerceIn(0f, 1f))
}
