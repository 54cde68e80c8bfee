/*
 * Captures the arguments of one FlourishIcon call so Compose can run it again with a new composer.
 * invoke hands every stored value back unchanged.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import kotlin.jvm.functions.Function2

internal class PlayfulIconLambda(
  private val icon: ImageVector,
  private val label: String,
  private val active: Boolean,
  private val kind: Flourish,
  private val tint: Long,
  private val scale: Float,
  private val accent: Long,
  private val changed: Int,
  private val defaults: Int,
) : Function2<ComposerImpl?, Int, Unit> {
  override fun invoke(
    p0: ComposerImpl?,
    p1: Int,
  ) {
    // p1 is ignored. The stored changed flags get their lowest bit set and pass through
    // updateChangedFlags before the call, while defaults passes through as captured.
    MotionKt.FlourishIcon_77pq3fo(
      icon,
      label,
      active,
      kind,
      tint,
      scale,
      accent,
      p0,
      AnchoredGroupPath.updateChangedFlags(changed or 1),
      defaults,
    )
  }
}
