/*
 * Applies a saturation color matrix to the backdrop as a platform color-filter render effect on
 * Android 12 and later. colorControls gets the filter from colorControlsColorFilter, which returns
 * the 4x5 matrix computed by Factor, and wraps the current render effect.
 */
package com.valrenix.backdrop.effects

import android.os.Build
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ColorMatrixColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.asComposeRenderEffect
import com.valrenix.backdrop.DrawBackdropNodeEffectScope

public fun DrawBackdropNodeEffectScope.colorControls(factor: Float) {
    // A factor of 1 produces the identity matrix, so no effect is added.
    if (factor == 1f) return

    val colorFilter: ColorFilter = colorControlsColorFilter(factor)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val currentEffect = renderEffect
        // Chain onto the existing effect when there is one, otherwise start a new effect
        renderEffect = if (currentEffect != null) {
            // Passing the current effect as input makes the color filter act on that effect's
            // output.
            android.graphics.RenderEffect.createColorFilterEffect(
                colorFilter.asAndroidColorFilter(),
                currentEffect.asAndroidRenderEffect()
            ).asComposeRenderEffect()
        } else {
            android.graphics.RenderEffect.createColorFilterEffect(
                colorFilter.asAndroidColorFilter()
            ).asComposeRenderEffect()
        }
    }
}

private val initialColorFilter = colorControlsColorFilter(1.5f)

public fun colorControlsColorFilter(factor: Float): ColorMatrixColorFilter =
    Factor(
        saturation = factor, brightness = 1f, contrast = 1f
    ).calculated

@Stable
private class Factor(
    val saturation: Float, val brightness: Float, val contrast: Float
) {
    /**
     * Each of the first three rows weights the channels by 0.213, 0.715 and 0.072 times (1 -
     * saturation), adds saturation on its own channel, and scales by brightness. Saturation 0
     * gives grayscale and 1 gives identity. With 1.5, red-from-red is 1.3935 and red-from-green is
     * -0.3575.
     */
    val calculated = ColorMatrixColorFilter(
        colorMatrix = ColorMatrix(
            floatArrayOf(
                (0.213f * (1 - saturation) + saturation) * brightness,
                (0.715f * (1 - saturation)) * brightness,
                (0.072f * (1 - saturation)) * brightness,
                0f,
                0f,
                (0.213f * (1 - saturation)) * brightness,
                (0.715f * (1 - saturation) + saturation) * brightness,
                (0.072f * (1 - saturation)) * brightness,
                0f,
                0f,
                (0.213f * (1 - saturation)) * brightness,
                (0.715f * (1 - saturation)) * brightness,
                (0.072f * (1 - saturation) + saturation) * brightness,
                0f,
                0f,
                0f,
                0f,
                0f,
                1f,
                0f
            )
        ))
}
