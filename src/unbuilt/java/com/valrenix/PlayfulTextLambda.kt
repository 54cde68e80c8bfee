/*
 * Content lambda for an animated content switch that draws each target string as ExtraBold Text in
 * the stored color and font size. The remaining Text parameters are passed as null, zero or false.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.text.font.FontWeight
import kotlin.jvm.functions.Function4

internal class PlayfulTextLambda(
  private val color: Long,
  private val fontSize: Long,
) : Function4<AnimatedContentScopeImpl, String, ComposerImpl?, Int, Unit> {
  override fun invoke(
    p0: AnimatedContentScopeImpl,
    p1: String,
    p2: ComposerImpl?,
    p3: Int,
  ) {
    val instance = FontWeight.ExtraBold
    // The flags come from p3 shifted right by 3, masked with 14 and or-ed with 196608, so p3 = 16
    // gives 196610; the scope p0 is not used.
    TextKt.Text__4IGK_g(
      p1,
      null,
      color,
      fontSize,
      instance,
      null,
      0L,
      null,
      0L,
      0,
      false,
      0,
      0,
      null,
      null,
      p2,
      p3 shr 3 and 14 or 196608,
      0,
      131026,
    )
  }
}
