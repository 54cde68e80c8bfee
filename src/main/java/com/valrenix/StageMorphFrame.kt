package com.valrenix

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.util.lerp
import kotlin.math.max

/**
 * Where the video stage is drawn at [fraction] of the sheet's open (1 open, 0 closed): it grows
 * from the card the player was opened from ([PlayerDock.launchFrom]), else from (or shrinks back
 * onto) the mini player's art, to its own place ([StageAnchor.origin], measured with the sheet
 * open) and [size]. The picture covers the rect in between, cropped about its centre, and the
 * corners go from the source's radius to square. Null while there is nothing to morph: the pose
 * is not ready, the stage is not placed, there is no source, or the sheet is fully open.
 */
internal fun stageMorph(
    state: PlayerState,
    dock: PlayerDock,
    motion: PlayerSheetMotion,
    anchor: StageAnchor,
    size: Size,
    fraction: Float,
    density: Density,
): StageMorph? {
    val origin = anchor.origin ?: return null
    if (!dock.poseReady || size.width <= 0f || size.height <= 0f || fraction >= 1f) return null
    val launch = dock.launchFrom
    val from = launch ?: dock.miniArtOnScreen() ?: return null
    val fromRadius = if (launch != null) dock.launchRadiusPx else dock.miniArtCorner
    val f = fraction.coerceIn(0f, 1f)
    val rect = lerp(from, Rect(origin, size), f)
    // The layer is scaled about its top-left, so the window's corner lands on the rect's corner;
    // e.g. a 400 x 225 card for a 1000 x 600 stage gives scale 0.4 and a 1000 x 562.5 window.
    val scale = max(rect.width / size.width, rect.height / size.height)
    val window = Rect(
        Offset((size.width - rect.width / scale) / 2f, (size.height - rect.height / scale) / 2f),
        Size(rect.width / scale, rect.height / scale),
    )
    // The stage itself is drawn where the sheet has moved it: its open place plus the offset.
    val at = origin + Offset(0f, motion.position())
    val offset = rect.topLeft - at - window.topLeft * scale
    return StageMorph(VideoFrame(window, scale, offset.packedValue), lerp(fromRadius, 0f, f))
}
