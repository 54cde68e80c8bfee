/*
 * Draws the tab bar's selection pill, either as a plain rounded fill or as a glass lens. The glass
 * version layers the app backdrop, the bar glass and the tab row through a SelectionPillBackdrop.
 * Lens strength, tint, highlight and shadow all follow the motion's material and glassPresence.
 * These are read inside lambdas rather than once at composition.
 */
package com.valrenix.floatingtabbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.valrenix.LocalAppBackdrop
import com.valrenix.backdrop.backdrops.LayerBackdrop
import com.valrenix.backdrop.drawBackdrop
import com.valrenix.backdrop.effects.lens
import com.valrenix.backdrop.highlight.Highlight
import com.valrenix.backdrop.shadow.Shadow

@Composable
fun FlatSelectionPill(
    color: Color,
    modifier: Modifier,
) {
    // A 50 percent corner radius makes the ends fully round, whatever the pill's size.
    val shape = remember { RoundedCornerShape(50) }
    Box(modifier.background(color, shape))
}

@Composable
fun GlassSelectionPill(
    motion: GlassPillMotion,
    tint: Color,
    barGlass: LayerBackdrop,
    tabRow: LayerBackdrop,
    modifier: Modifier,
) {
    val appBackdrop = LocalAppBackdrop.current
    val shape = remember { RoundedCornerShape(50) }
    // The backdrop is not keyed on motion, so the fill lambda reads material on each call. For
    // example, tint alpha 0.8 with material 0.25 gives 0.6. Material 1 gives zero alpha, and the
    // backdrop then skips the tint.
    val barBackdrop = remember(appBackdrop, barGlass, tabRow, tint) {
        SelectionPillBackdrop(appBackdrop, barGlass, tabRow) { tint.copy(alpha = tint.alpha * (1f - motion.material)) }
    }
    // Highlight and shadow use glassPresence rescaled from 0.45 to 1 onto 0 to 1, times material.
    // For example, presence 0.725 gives 0.5, and with material 0.8 the alpha is 0.4. At or below
    // 0.45, they return null.
    Box(
        modifier.drawBackdrop(
            backdrop = barBackdrop,
            shape = { shape },
            effects = {
                lens(LENS_HEIGHT.dp.toPx(), LENS_AMOUNT.dp.toPx() * motion.glassPresence)
            },
            highlight = {
                val p = ((motion.glassPresence - 0.45f) / 0.55f).coerceIn(0f, 1f)
                val ha = motion.material * p
                if (ha > 0f) (Highlight.Default.copy(alpha = ha)) else null
            },
            shadow = {
                val p = ((motion.glassPresence - 0.45f) / 0.55f).coerceIn(0f, 1f)
                val sa = motion.material * p
                if (sa > 0f) (PILL_SHADOW.copy(alpha = sa)) else null
            },
        ),
    )
}

val PILL_GROW_HEIGHT = 9f
/**
 * Lens sizes are in dp and are converted to pixels at draw time.
 */
val LENS_HEIGHT = 12f
val LENS_AMOUNT = 14f

val PILL_SHADOW = Shadow(
    radius = 12.dp,
    offset = DpOffset(0.dp, 2.dp),
    color = Color.Black.copy(alpha = 0.30f),
)
