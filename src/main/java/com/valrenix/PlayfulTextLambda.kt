package com.valrenix

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import kotlin.jvm.functions.Function4

/**
 * Renders each animated content value p1 as extra-bold text in the captured color and size,
 * leaving the other text parameters unset.
 */
internal class PlayfulTextLambda(
  private val color: Color,
  private val fontSize: TextUnit,
) : Function4<AnimatedContentScope, String, Composer, Int, Unit> {
  override fun invoke(
    p0: AnimatedContentScope,
    p1: String,
    p2: Composer,
    p3: Int,
  ) = composeWith(p2, 0) {
    val instance = FontWeight.ExtraBold
    Text(
      p1,
      color = color,
      fontSize = fontSize,
      fontWeight = instance,
    )
  }
}
