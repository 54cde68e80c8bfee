/*
 * Passes null to the foot-color callback when the effect leaves composition, clearing the color.
 */
package com.valrenix

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color

class FootColorDisposer(private val onFootColor: (Color?) -> Unit) : DisposableEffectResult {
    override fun dispose() { onFootColor(null) }
}
