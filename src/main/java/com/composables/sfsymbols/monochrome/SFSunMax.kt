/*
 * Builds the SFSunMax vector on its first read and caches it in _sFSunMax. Two paths, both black
 * at 0.85 alpha, share the centre (13.5547, 13.5938): the first holds eight separate rounded rays
 * 45° apart, and the second holds a ring. The rays stop well short of the ring; for example, the
 * top ray ends at y 4.69727 while the ring's outer edge is at 7.30469. So the two fills never
 * overlap and no area is composited twice.
 */
package com.composables.sfsymbols.monochrome

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Cache behind SFSunMax. It stays null until the first read.
 */
internal var _sFSunMax: ImageVector? = null

public val SFSunMax: ImageVector
    get() {
        // The !! is needed because the mutable top-level property cannot be smart-cast after the
        // null check.
        if (_sFSunMax != null) {
            return _sFSunMax!!
        }
        // Fit the larger side of the viewport into 24dp
        val scale = 24f / max(27.4805f, 27.1973f)
        // scale = 24 / 27.4805 ≈ 0.8734, so the default size is 24dp wide and 27.1973 × 0.8734 ≈
        // 23.75dp tall.
        _sFSunMax = ImageVector.Builder(
            name = "Monochrome.SFSunMax",
            defaultWidth = (scale * 27.4805f).dp,
            defaultHeight = (scale * 27.1973f).dp,
            viewportWidth = 27.4805f,
            viewportHeight = 27.1973f
        ).apply {
            // Ray path: eight closed subpaths that do not touch each other, so the fill rule never
            // has to resolve a crossing. Each axis ray is 1.8457 units wide (14.4824 − 12.6367)
            // and about 4.7 long, with a straight segment on each long side joined by round end
            // caps.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                // Top ray. The trace runs from its inner end up the right side, over the cap at y
                // 0, and back down the left side.
                moveTo(13.5547f, 4.69727f)
                curveTo(14.0723f, 4.69727f, 14.4824f, 4.27734f, 14.4824f, 3.76953f)
                lineTo(14.4824f, 0.927734f)
                curveTo(14.4824f, 0.419922f, 14.0723f, 0.0f, 13.5547f, 0.0f)
                curveTo(13.0469f, 0.0f, 12.6367f, 0.419922f, 12.6367f, 0.927734f)
                lineTo(12.6367f, 3.76953f)
                curveTo(12.6367f, 4.27734f, 13.0469f, 4.69727f, 13.5547f, 4.69727f)
                close()
                // Diagonal rays are capsules along the 45° lines. For this upper-right ray, the
                // side runs from (19.834, 6.00586) to (21.8555, 3.98438), a step of 2.0215 on each
                // axis.
                moveTo(19.834f, 7.31445f)
                curveTo(20.1953f, 7.66602f, 20.7812f, 7.68555f, 21.1523f, 7.31445f)
                lineTo(23.1641f, 5.30273f)
                curveTo(23.5254f, 4.94141f, 23.5156f, 4.3457f, 23.1641f, 3.98438f)
                curveTo(22.8027f, 3.63281f, 22.2168f, 3.62305f, 21.8555f, 3.98438f)
                lineTo(19.834f, 6.00586f)
                curveTo(19.4727f, 6.36719f, 19.4824f, 6.95312f, 19.834f, 7.31445f)
                close()
                // The remaining rays follow in the order right, lower right, bottom, lower left,
                // left and upper left, each with the same width as its counterpart.
                moveTo(22.4316f, 13.5938f)
                curveTo(22.4316f, 14.1016f, 22.8516f, 14.5117f, 23.3594f, 14.5117f)
                lineTo(26.1914f, 14.5117f)
                curveTo(26.6992f, 14.5117f, 27.1191f, 14.1016f, 27.1191f, 13.5938f)
                curveTo(27.1191f, 13.0859f, 26.6992f, 12.666f, 26.1914f, 12.666f)
                lineTo(23.3594f, 12.666f)
                curveTo(22.8516f, 12.666f, 22.4316f, 13.0859f, 22.4316f, 13.5938f)
                close()
                moveTo(19.834f, 19.873f)
                curveTo(19.4824f, 20.2344f, 19.4727f, 20.8301f, 19.834f, 21.1816f)
                lineTo(21.8555f, 23.2031f)
                curveTo(22.2168f, 23.5645f, 22.8027f, 23.5449f, 23.1641f, 23.1934f)
                curveTo(23.5156f, 22.832f, 23.5254f, 22.2461f, 23.1641f, 21.8945f)
                lineTo(21.1426f, 19.873f)
                curveTo(20.7812f, 19.5215f, 20.1953f, 19.5215f, 19.834f, 19.873f)
                close()
                moveTo(13.5547f, 22.4902f)
                curveTo(13.0469f, 22.4902f, 12.6367f, 22.9004f, 12.6367f, 23.4082f)
                lineTo(12.6367f, 26.25f)
                curveTo(12.6367f, 26.7676f, 13.0469f, 27.1777f, 13.5547f, 27.1777f)
                curveTo(14.0723f, 27.1777f, 14.4824f, 26.7676f, 14.4824f, 26.25f)
                lineTo(14.4824f, 23.4082f)
                curveTo(14.4824f, 22.9004f, 14.0723f, 22.4902f, 13.5547f, 22.4902f)
                close()
                moveTo(7.28516f, 19.873f)
                curveTo(6.92383f, 19.5215f, 6.32812f, 19.5215f, 5.9668f, 19.873f)
                lineTo(3.95508f, 21.8848f)
                curveTo(3.59375f, 22.2363f, 3.60352f, 22.8223f, 3.94531f, 23.1836f)
                curveTo(4.30664f, 23.5352f, 4.90234f, 23.5547f, 5.25391f, 23.1934f)
                lineTo(7.27539f, 21.1816f)
                curveTo(7.62695f, 20.8301f, 7.62695f, 20.2344f, 7.28516f, 19.873f)
                close()
                moveTo(4.67773f, 13.5938f)
                curveTo(4.67773f, 13.0859f, 4.26758f, 12.666f, 3.75977f, 12.666f)
                lineTo(0.927734f, 12.666f)
                curveTo(0.419922f, 12.666f, 0.0f, 13.0859f, 0.0f, 13.5938f)
                curveTo(0.0f, 14.1016f, 0.419922f, 14.5117f, 0.927734f, 14.5117f)
                lineTo(3.75977f, 14.5117f)
                curveTo(4.26758f, 14.5117f, 4.67773f, 14.1016f, 4.67773f, 13.5938f)
                close()
                moveTo(7.27539f, 7.31445f)
                curveTo(7.62695f, 6.96289f, 7.62695f, 6.35742f, 7.28516f, 6.00586f)
                lineTo(5.26367f, 3.98438f)
                curveTo(4.92188f, 3.64258f, 4.32617f, 3.63281f, 3.96484f, 3.98438f)
                curveTo(3.61328f, 4.3457f, 3.60352f, 4.94141f, 3.95508f, 5.29297f)
                lineTo(5.9668f, 7.31445f)
                curveTo(6.32812f, 7.67578f, 6.91406f, 7.66602f, 7.27539f, 7.31445f)
                close()
            }
            // Ring: an outer circle of radius 6.2891 (19.8438 − 13.5547) and an inner circle of
            // radius 4.6484 (18.2031 − 13.5547), leaving a band about 1.64 units wide.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                moveTo(13.5547f, 19.873f)
                curveTo(17.0215f, 19.873f, 19.8438f, 17.0605f, 19.8438f, 13.5938f)
                curveTo(19.8438f, 10.127f, 17.0215f, 7.30469f, 13.5547f, 7.30469f)
                curveTo(10.0879f, 7.30469f, 7.27539f, 10.127f, 7.27539f, 13.5938f)
                curveTo(7.27539f, 17.0605f, 10.0879f, 19.873f, 13.5547f, 19.873f)
                close()
                // The inner circle is traced bottom, left, top, right, the opposite turn to the
                // outer circle's bottom, right, top, left. NonZero therefore cancels the winding
                // inside and leaves the centre empty; tracing it the same way would make the disc
                // solid.
                moveTo(13.5547f, 18.2324f)
                curveTo(10.9863f, 18.2324f, 8.91602f, 16.1621f, 8.91602f, 13.5938f)
                curveTo(8.91602f, 11.0156f, 10.9863f, 8.94531f, 13.5547f, 8.94531f)
                curveTo(16.1328f, 8.94531f, 18.2031f, 11.0156f, 18.2031f, 13.5938f)
                curveTo(18.2031f, 16.1621f, 16.1328f, 18.2324f, 13.5547f, 18.2324f)
                close()
            }
        }.build()
        return _sFSunMax!!
    }
