/*
 * Captures the arguments of one RollingText call so Compose can run it again. invoke replays them
 * with the composer it is given.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.functions.Function2

internal class PlayfulRollingTextLambda(
  private val text: String,
  private val color: Long,
  private val active: Boolean,
  private val fontSize: Long,
  private val changed: Int,
  private val defaults: Int,
) : Function2<ComposerImpl?, Int, Unit> {
  override fun invoke(
    p0: ComposerImpl?,
    p1: Int,
  ) {
    // p1 is ignored, and the stored changed flags get their lowest bit set before
    // updateChangedFlags.
    MotionKt.RollingText_en0S5ZY(
      text,
      color,
      active,
      fontSize,
      p0,
      AnchoredGroupPath.updateChangedFlags(changed or 1),
      defaults,
    )
  }
}
