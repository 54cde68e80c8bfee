/*
 * Adds a blur to the backdrop's render effect on Android 12 and later, wrapping any effect already
 * set.
 */
package com.valrenix.backdrop.effects

import android.os.Build
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.TileMode
import com.valrenix.backdrop.DrawBackdropNodeEffectScope

public fun DrawBackdropNodeEffectScope.blur(radius: Float, edgeTreatment: TileMode = TileMode.Clamp) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (radius <= 0f) return

        if (renderEffect != null) {
            // Padding rises to this radius only when an earlier effect exists; a first blur leaves
            // it unchanged.
            if (radius > padding) {
                padding = radius
            }
        }

        renderEffect = BlurEffect(
            renderEffect,
            radius,
            radius,
            edgeTreatment
        )
    }
}
