package com.valrenix.backdrop.backdrops

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

import com.valrenix.backdrop.Backdrop

/** Scale applied when drawing the snapshot image. */
private const val SnapshotBlurResolution = 4f

/** A captured composable snapshot. */
internal class SnapshotBackdrop : Backdrop {
    /** Indicates that drawing depends on layout coordinates. */
    override val isCoordinatesDependent: Boolean = true

    /** Latest captured bitmap. */
    internal var image by mutableStateOf<ImageBitmap?>(null)

    /** The composable coordinates used as the capture source. */
    internal var sourceCoordinates: LayoutCoordinates? = null

    /** Number of capture requests. */
    var requests by mutableIntStateOf(0)

    /** Source generation, checked before a captured image is applied. */
    internal var generation = 0

    /** Most recently handled request, checked before a captured image is applied. */
    internal var handled = 0

    /** Draws the snapshot if it has been captured. */
    override fun DrawScope.drawBackdrop(
        density: Density,
        coordinates: LayoutCoordinates?,
    ) {
        val targetImage = image ?: return
        val targetCoordinates = coordinates ?: return
        // A detached source can't be related to the target, so drawing is skipped.
        val sourceCoords = sourceCoordinates?.takeIf { it.isAttached } ?: return

        val positionInRoot =
            try {
                val localPosition = sourceCoords.localPositionOf(targetCoordinates, Offset.Zero)
                // Maps a point 1000 px along x to measure the scale between the two spaces. For
                // example, a result 500 past localPosition gives a scale of 0.5.
                val scalePoint = sourceCoords.localPositionOf(targetCoordinates, Offset(1000f, 0f))
                val scale = (scalePoint.x - localPosition.x) / 1000f
                // A non-positive scale is discarded, and only the offset is applied.
                localPosition to scale.takeIf { it > 0f }
            } catch (e: Exception) {
                // The window-based fallback carries no scale, so it only translates.
                targetCoordinates.localToWindow(Offset.Zero) - sourceCoords.localToWindow(Offset.Zero) to null
            }

        withTransform({
            val (offset, scaleFactor) = positionInRoot
            // Counteracts the scale between the source and the target coordinates.
            if (scaleFactor != null && scaleFactor != 1f) {
                // For a scale of 0.5 this draws at 2x to undo it.
                val inverseScale = 1f / scaleFactor
                scale(
                    scaleX = inverseScale,
                    scaleY = inverseScale,
                    pivot = Offset.Zero,
                )
            }
            // This translate runs in the already scaled space, so the offset stays in source
            // units.
            translate(-offset.x, -offset.y)
        }) {
            withTransform({
                // Each image pixel covers a 4x4 block. For example, a 100x50 image spans 400x200
                // of source space.
                scale(
                    SnapshotBlurResolution,
                    SnapshotBlurResolution,
                    Offset.Zero,
                )
            }) {
                drawImage(targetImage)
            }
        }
    }
}
