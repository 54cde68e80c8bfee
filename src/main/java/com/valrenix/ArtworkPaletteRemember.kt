package com.valrenix

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * The page colours for [artwork] (or, when it is null or fails to load, [fallback]). With no
 * artwork at all, or until one has loaded, the palette is the theme's own colours, so a screen
 * with channel colours off looks like every other screen.
 */
@Composable
fun rememberArtworkPalette(artwork: String?, fallback: String? = null): ArtworkPalette {
    val scheme = MaterialTheme.colorScheme
    val context = LocalContext.current
    // The artwork's average colour; null until one of the two images has loaded.
    var seed by remember(artwork, fallback) { mutableStateOf<Color?>(null) }
    LaunchedEffect(artwork, fallback) {
        for (url in listOfNotNull(artwork, fallback).filter { it.isNotBlank() }) {
            val request = ImageRequest.Builder(context).data(url).allowHardware(false).size(32).build()
            val bitmap = ((Coil.imageLoader(context).execute(request) as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
                ?: continue
            // Scaling to one pixel averages the whole picture.
            seed = runCatching { Color(Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0)) }.getOrNull() ?: continue
            break
        }
    }
    val tint = seed
    return remember(scheme, tint) {
        if (tint == null) {
            ArtworkPalette(
                scheme.background, scheme.background, scheme.surfaceContainer, scheme.primary,
                scheme.onBackground, scheme.onSurfaceVariant, scheme.outlineVariant,
            )
        } else {
            // The artwork colour washes the background lightly; text keeps the theme's contrast.
            ArtworkPalette(
                lerp(scheme.background, tint, 0.18f), lerp(scheme.background, tint, 0.28f),
                lerp(scheme.surfaceContainer, tint, 0.22f), lerp(tint, scheme.onBackground, 0.25f),
                scheme.onBackground, scheme.onSurfaceVariant, lerp(scheme.outlineVariant, tint, 0.3f),
            )
        }
    }
}
