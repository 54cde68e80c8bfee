package com.valrenix

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import com.valrenix.backdrop.DrawBackdropNodeEffectScope
import com.valrenix.backdrop.backdrops.LayerBackdrop
import com.valrenix.backdrop.drawBackdrop

/** The page content recorded as a backdrop, which the glass surfaces draw behind them; the root provides it. */
@Suppress("UNCHECKED_CAST")
val LocalAppBackdrop = staticCompositionLocalOf(DefaultsProviderLambda(17) as () -> LayerBackdrop)

/**
 * Liquid glass: the app's backdrop behind this element, more saturated and blurred, clipped to
 * [shape] under a light wash of the theme's surface, with the highlight along its edge. It casts no
 * shadow.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun Modifier.liquidGlass(shape: Shape): Modifier {
    val wash = MaterialTheme.colorScheme.surface.copy(alpha = 0.3f)
    return drawBackdrop(
        backdrop = LocalAppBackdrop.current,
        shape = { shape },
        effects = LiveLambda9(1) as DrawBackdropNodeEffectScope.() -> Unit,
        shadow = null,
        onDrawSurface = { drawRect(wash) },
    )
}
