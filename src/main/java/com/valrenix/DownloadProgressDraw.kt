package com.valrenix

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope

// Fills the button from the left as the download climbs.
internal fun DrawScope.drawProgress(
    phase: AppUpdate.Phase,
    scheme: ColorScheme,
) {
    // Only the Downloading phase draws a fill, so other phases show the plain primary background.
    if (phase == AppUpdate.Phase.Downloading) {
        // Width scales with progress: 0.4 on a 300px button fills 120px.
        drawRect(
            color = scheme.onPrimary.copy(alpha = 0.22f),
            size = Size(size.width * AppUpdate.progress, size.height),
        )
    }
}
