package com.valrenix

import android.app.Activity

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat

import com.harshguruji.yt.R

/** Heavy rounded face of titles, headings and big numbers. */
val RoundedHeavy = FontFamily(Font(R.font.rounded_heavy))

/** Display face of the large page titles. */
val SfProDisplay = FontFamily(Font(R.font.sf_pro_display))

/** Material's type scale set in Bit Chord; channel and playlist pages swap it in for their own look. */
val BitChordTypography = Typography().withFamily(FontFamily(Font(R.font.bit_chord)))

/**
 * Text laid out in the direction of its own content rather than the layout's, so an Arabic title
 * reads right to left in an English UI and a Latin one left to right in an Arabic UI.
 */
val OwnDirectionText = TextStyle(textDirection = TextDirection.Content)

/** Corner shapes named across the screens. */
object YunoShapes {
    /** Rows and small tiles that highlight on selection. */
    val Small = RoundedCornerShape(12.dp)
    /** Small video thumbnails, rounded like the feed's (9 dp). */
    val Thumb = RoundedCornerShape(9.dp)
}

/** Material's shape scale with rounder corners throughout; the theme's shapes. */
val ExpressiveShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(24.dp),
    extraLarge = RoundedCornerShape(32.dp),
)

/** One choice of a pill group: its key first, the label shown second. */
typealias YunoPill = Pair<String, String>

/** Whether the app draws dark now: dark and light as set, system follows the device; anything else is dark. */
@Composable
fun isDarkTheme(): Boolean = when (ThemeSettings.mode) {
    "light" -> false
    "system" -> isSystemInDarkTheme()
    else -> true
}

/**
 * The app's theme. Reads [ThemeSettings.mode] as state, so a change of mode repaints at once; the
 * system bars' icons follow it, and text takes its own direction by default.
 */
@Composable
fun YunoTheme(content: @Composable () -> Unit) {
    val dark = isDarkTheme()
    val view = LocalView.current
    // Dark icons on light bars, light icons on dark ones.
    SideEffect {
        val window = (view.context as? Activity)?.window ?: return@SideEffect
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = !dark
            isAppearanceLightNavigationBars = !dark
        }
    }
    MaterialTheme(
        // Dark pages sit on black, like the window behind them.
        colorScheme = if (dark) darkColorScheme(background = Color.Black, surface = Color.Black) else lightColorScheme(),
        shapes = ExpressiveShapes,
    ) {
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.bodyLarge.merge(OwnDirectionText),
            // Text and icons that name no colour take the page's ink.
            LocalContentColor provides MaterialTheme.colorScheme.onBackground,
            content = content,
        )
    }
}

private fun Typography.withFamily(family: FontFamily) = Typography(
    displayLarge = displayLarge.copy(fontFamily = family),
    displayMedium = displayMedium.copy(fontFamily = family),
    displaySmall = displaySmall.copy(fontFamily = family),
    headlineLarge = headlineLarge.copy(fontFamily = family),
    headlineMedium = headlineMedium.copy(fontFamily = family),
    headlineSmall = headlineSmall.copy(fontFamily = family),
    titleLarge = titleLarge.copy(fontFamily = family),
    titleMedium = titleMedium.copy(fontFamily = family),
    titleSmall = titleSmall.copy(fontFamily = family),
    bodyLarge = bodyLarge.copy(fontFamily = family),
    bodyMedium = bodyMedium.copy(fontFamily = family),
    bodySmall = bodySmall.copy(fontFamily = family),
    labelLarge = labelLarge.copy(fontFamily = family),
    labelMedium = labelMedium.copy(fontFamily = family),
    labelSmall = labelSmall.copy(fontFamily = family),
)
