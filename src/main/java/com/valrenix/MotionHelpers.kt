package com.valrenix

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** Where [x] lies between [start] and [end], as 0 to 1 (clamped). */
fun ramp(x: Float, start: Float, end: Float): Float = ((x - start) / (end - start)).coerceIn(0f, 1f)

/** Linear interpolation from [a] to [b] by [t]. */
fun lerpF(a: Float, b: Float, t: Float): Float = a + (b - a) * t

/** Squashes and springs the element back each time [key] changes after the first composition. */
fun Modifier.squishOn(key: Any?): Modifier = composed {
    val s = remember { Animatable(1f) }
    val first = remember { booleanArrayOf(true) }
    val reduced = rememberReducedMotion()
    LaunchedEffect(key) { playSquish(first, reduced, s) }
    graphicsLayer { scaleX = s.value; scaleY = s.value }
}

/**
 * An icon that plays its [kind] of flourish (with a haptic) each time it turns [active]; Pop also
 * sends a ring of [accent] outwards.
 */
@Composable
fun FlourishIcon(
    icon: ImageVector,
    label: String,
    active: Boolean,
    kind: Flourish,
    tint: Color,
    size: Dp,
    accent: Color = tint,
) {
    val scale = remember { Animatable(1f) }
    val rotation = remember { Animatable(0f) }
    // Burst rests at 1, where the ring has faded out.
    val burst = remember { Animatable(1f) }
    val shift = remember { Animatable(0f) }
    val first = remember { booleanArrayOf(true) }
    val reduced = rememberReducedMotion()
    val view = LocalView.current
    val range = size.value
    LaunchedEffect(active) { playFlourish(first, active, reduced, view, kind, scale, rotation, burst, shift) }
    Box(contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(size)) {
            val b = burst.value
            if (b < 1f) drawCircle(accent.copy(alpha = accent.alpha * (1f - b)), radius = this.size.minDimension * (0.5f + 0.4f * b), style = Stroke(2f * density))
        }
        Icon(
            icon,
            label,
            Modifier.size(size).graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
                rotationZ = rotation.value
                translationY = density * range * shift.value
                // Ring pivots near the top and the other kinds near the bottom.
                transformOrigin = TransformOrigin(0.5f, if (kind == Flourish.Ring) 0.1f else 0.75f)
            },
            tint = tint,
        )
    }
}

/** Text whose change rolls the new value in from below while [active]; otherwise it just changes. */
@Composable
fun RollingText(text: String, color: Color, active: Boolean, fontSize: TextUnit) {
    AnimatedContent(
        text,
        transitionSpec = {
            if (active) slideInVertically { it } togetherWith slideOutVertically { -it }
            else androidx.compose.animation.EnterTransition.None togetherWith androidx.compose.animation.ExitTransition.None
        },
        label = "rolling",
    ) { Text(it, color = color, fontSize = fontSize, fontWeight = FontWeight.ExtraBold) }
}
