/*
 * Builds a rounded outline whose corners stretch along each edge by a smoothing factor clamped to
 * 0..1. createOutline maps each corner size to a physical left or right corner for the layout
 * direction and caps it at half the shorter side. It then traces one closed path clockwise from
 * the top edge, with the Path.corner helper drawing a line plus a cubic at each vertex. Each
 * corner's reach along an edge is scaled by the edgeSmoothing value for that corner, its neighbour
 * on the same edge and that edge's length.
 */
package com.valrenix

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

/**
 * Clamped to 0..1 before use; as a file constant every instance shares it, and it still appears in
 * toString and hashCode.
 */
private const val smoothing: Float = 0.607f

/** Rounded-corner shape whose corners blend into the edges with a fixed smoothing factor. */
internal class ContinuousCornerShape(
    topStart: CornerSize,
    topEnd: CornerSize,
    bottomEnd: CornerSize,
    bottomStart: CornerSize,
) : CornerBasedShape(topStart, topEnd, bottomEnd, bottomStart) {

    override fun createOutline(
        size: Size,
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float,
        layoutDirection: LayoutDirection,
    ): Outline {
        // With every corner at zero the shape is a plain rectangle, so no path is built.
        if (topStart + topEnd + bottomEnd + bottomStart == 0.0f) {
            return Outline.Rectangle(Rect(Offset.Zero, size))
        }
        val ltr = layoutDirection == LayoutDirection.Ltr
        // Half the shorter side caps every radius; for example, a 100×40 size caps a 30 px corner
        // at 20.
        val minDimension = size.minDimension / 2
        // Start and end swap to physical left and right in right-to-left layouts, so topStart
        // becomes the top-right corner there.
        val topLeftRaw = if (ltr) topStart else topEnd
        val topLeft = if (topLeftRaw > minDimension) minDimension else topLeftRaw
        val topRightRaw = if (ltr) topEnd else topStart
        val topRight = if (topRightRaw > minDimension) minDimension else topRightRaw
        val bottomRightRaw = if (ltr) bottomEnd else bottomStart
        val bottomRight = if (bottomRightRaw > minDimension) minDimension else bottomRightRaw
        val bottomLeftRaw = if (ltr) bottomStart else bottomEnd
        val bottomLeft = if (bottomLeftRaw > minDimension) minDimension else bottomLeftRaw
        val width = size.width
        val height = size.height
        val smoothingK = smoothing.coerceIn(0.0f, 1.0f)
        val path = Path()
        // The path starts on the top edge where the top-left corner's last cubic ends, because
        // both use the same radius and edgeSmoothing arguments, so close() joins the path without
        // a step.
        val start = (edgeSmoothing(smoothingK, topLeft, topRight, width) + 1) * topLeft
        path.moveTo(start, 0.0f)
        // Clockwise from the top edge: top-right, bottom-right, bottom-left, top-left corner.
        path.corner(
            Offset(width, 0.0f),
            topRight,
            Offset(1.0f, 0.0f),
            Offset(0.0f, 1.0f),
            edgeSmoothing(smoothingK, topRight, topLeft, width),
            edgeSmoothing(smoothingK, topRight, bottomRight, height),
        )
        path.corner(
            Offset(width, height),
            bottomRight,
            Offset(0.0f, 1.0f),
            Offset(-1.0f, 0.0f),
            edgeSmoothing(smoothingK, bottomRight, topRight, height),
            edgeSmoothing(smoothingK, bottomRight, bottomLeft, width),
        )
        path.corner(
            Offset(0.0f, height),
            bottomLeft,
            Offset(-1.0f, 0.0f),
            Offset(0.0f, -1.0f),
            edgeSmoothing(smoothingK, bottomLeft, bottomRight, width),
            edgeSmoothing(smoothingK, bottomLeft, topLeft, height),
        )
        path.corner(
            Offset(0.0f, 0.0f),
            topLeft,
            Offset(0.0f, -1.0f),
            Offset(1.0f, 0.0f),
            edgeSmoothing(smoothingK, topLeft, bottomLeft, height),
            edgeSmoothing(smoothingK, topLeft, topRight, width),
        )
        path.close()
        return Outline.Generic(path)
    }

    /**
     * Returns this class, so copies made through CornerBasedShape keep the continuous corners.
     */
    override fun copy(
        topStart: CornerSize,
        topEnd: CornerSize,
        bottomEnd: CornerSize,
        bottomStart: CornerSize,
    ): CornerBasedShape {
        return ContinuousCornerShape(topStart, topEnd, bottomEnd, bottomStart)
    }

    override fun toString(): String {
        return "ContinuousCornerShape(topStart = $topStart, topEnd = $topEnd, bottomEnd = $bottomEnd, bottomStart = $bottomStart, " +
            "smoothing = $smoothing)"
    }

    override fun hashCode(): Int {
        return ((((topStart.hashCode() * 31 + topEnd.hashCode()) * 31 + bottomEnd.hashCode()) * 31 + bottomStart.hashCode()) * 31) + smoothing.hashCode()
    }

    /**
     * Smoothing is left out because it is the same file constant for every instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContinuousCornerShape) return false
        return topStart == other.topStart &&
            topEnd == other.topEnd &&
            bottomEnd == other.bottomEnd &&
            bottomStart == other.bottomStart
    }
}

/**
 * Draws one corner at [vertex]: a line along the incoming edge to where the corner begins, then a
 * cubic that leaves along [outDir]. Each side's reach is [radius] scaled by 1 plus its smoothing,
 * so zero smoothing gives a circular corner.
 */
private fun Path.corner(vertex: Offset, radius: Float, inDir: Offset, outDir: Offset, inSmoothing: Float, outSmoothing: Float) {
    val inReach = radius * (1 + inSmoothing)
    val outReach = radius * (1 + outSmoothing)
    // The corner starts inReach before the vertex; for example, vertex (100, 0), inDir (1, 0) and
    // inReach 12 give (88, 0).
    val from = vertex - inDir * inReach
    lineTo(from.x, from.y)
    // 0.4477 = 1 - 0.5523, the control distance of a cubic quarter circle measured from the vertex.
    val c1 = vertex - inDir * (inReach * 0.4477f)
    val c2 = vertex + outDir * (outReach * 0.4477f)
    // Mirrors the start on the outgoing edge; with outDir (0, 1) and outReach 12 the cubic ends at
    // (100, 12).
    val to = vertex + outDir * outReach
    cubicTo(c1.x, c1.y, c2.x, c2.y, to.x, to.y)
}
