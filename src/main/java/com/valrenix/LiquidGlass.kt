package com.valrenix

import android.content.SharedPreferences
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// Liquid glass setting: observable on/off state plus the preferences that back it.
object LiquidGlassSetting {
    // Preferences backing this setting ("appearance"); assigned by the app.
    var prefs: SharedPreferences? = null
    /**
     * Observable state, so the bars recompose on change; starts off.
     */
    var enabled by mutableStateOf(false)

    /** Turns glass on or off and keeps the choice; without prefs only the in-memory value changes. */
    fun set(on: Boolean) {
        enabled = on
        prefs?.edit()?.putBoolean("liquid_glass", on)?.apply()
    }
}

/** Whether the device can draw glass: its RuntimeShader and RenderEffect need Android 13 (API 33). */
fun isGlassSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

/** Whether the bars under this point draw as liquid glass; the root provides it. */
val LocalLiquidGlassEnabled = staticCompositionLocalOf { false }

/** Width of the thin edge drawn round the bars when they are not glass (haze or a plain fill). */
val GLASS_EDGE_WIDTH = 0.5.dp

/** Colour of that edge: a faint neutral grey that reads on dark and light surfaces alike. */
val GLASS_EDGE_COLOR = Color(0x29808080)

/** Icons and labels on glass: white in the dark theme, black in the light one. */
@Composable
fun glassContentColor(): Color = if (isDarkTheme()) Color.White else Color.Black

/** The selected tab's pill on glass: the content colour, faint. */
@Composable
fun glassIndicatorColor(): Color = glassContentColor().copy(alpha = 0.14f)

/**
 * The light caught by the rim of a glass control: a hairline along [shape] that is bright at the
 * top and fades out towards the bottom, drawn over the content.
 */
fun Modifier.liquidGlassRim(shape: Shape): Modifier = drawWithCache {
    val outline = shape.createOutline(size, layoutDirection, this)
    val rim = Brush.verticalGradient(
        0f to Color.White.copy(alpha = 0.28f),
        0.5f to Color.Transparent,
        1f to Color.White.copy(alpha = 0.08f),
    )
    val stroke = Stroke(1.dp.toPx())
    onDrawWithContent {
        drawContent()
        drawOutline(outline, rim, style = stroke)
    }
}
