/*
 * Builds the SFHeadphones vector on its first read and keeps it in _sFHeadphones for every later
 * read. It is a single path of three subpaths, black at 0.85 alpha: an arch band and two slanted,
 * rounded pads near the arch's lower ends, in a 25.6934 × 26.3379 viewport.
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
 * Cache behind SFHeadphones. It stays null until the first read builds it.
 */
internal var _sFHeadphones: ImageVector? = null

public val SFHeadphones: ImageVector
    get() {
        // The !! is needed because a mutable top-level property cannot be smart-cast after the
        // null check.
        if (_sFHeadphones != null) {
            return _sFHeadphones!!
        }
        // Fit the larger side of the viewport into 24dp
        val scale = 24f / max(25.6934f, 26.3379f)
        // scale = 24 / 26.3379 ≈ 0.9112, so the icon defaults to 24dp tall and 25.6934 × 0.9112 ≈
        // 23.41dp wide.
        _sFHeadphones = ImageVector.Builder(
            name = "Monochrome.SFHeadphones",
            defaultWidth = (scale * 25.6934f).dp,
            defaultHeight = (scale * 26.3379f).dp,
            viewportWidth = 25.6934f,
            viewportHeight = 26.3379f
        ).apply {
            // All three subpaths turn the same way. Where a pad overlaps the arch, the winding is
            // 2 and NonZero keeps it filled; reversing a pad would punch a hole there instead.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                // Arch band. The outer edge passes over the top at y 0 and the inner edge at y
                // 1.81641, so the band is 1.81641 thick there. Each end closes with a short
                // rounded cap near y 24.8.
                moveTo(0.0f, 13.6328f)
                curveTo(0.0f, 17.4121f, 1.09375f, 21.5625f, 2.92969f, 24.7852f)
                curveTo(3.19336f, 25.2441f, 3.70117f, 25.3711f, 4.17969f, 25.1074f)
                curveTo(4.63867f, 24.8535f, 4.75586f, 24.3555f, 4.47266f, 23.8477f)
                curveTo(2.77344f, 20.752f, 1.81641f, 17.0508f, 1.81641f, 13.6328f)
                curveTo(1.81641f, 6.55273f, 6.16211f, 1.81641f, 12.666f, 1.81641f)
                curveTo(19.1602f, 1.81641f, 23.5156f, 6.55273f, 23.5156f, 13.6328f)
                curveTo(23.5156f, 17.0508f, 22.5488f, 20.752f, 20.8496f, 23.8477f)
                curveTo(20.5664f, 24.3555f, 20.6934f, 24.8535f, 21.1426f, 25.1074f)
                curveTo(21.6211f, 25.3711f, 22.1289f, 25.2441f, 22.3926f, 24.7852f)
                curveTo(24.2285f, 21.5625f, 25.332f, 17.4121f, 25.332f, 13.6328f)
                curveTo(25.332f, 5.42969f, 20.293f, 0.0f, 12.666f, 0.0f)
                curveTo(5.0293f, 0.0f, 0.0f, 5.42969f, 0.0f, 13.6328f)
                close()
                // Left pad: two straight long sides joined by rounded ends, spanning about x 1.8
                // to 8.2 and y 15.4 to 26.0. The right pad uses nearly mirrored coordinates about
                // x ≈ 12.666.
                moveTo(3.67188f, 24.4629f)
                curveTo(4.08203f, 25.8203f, 5.22461f, 26.4355f, 6.60156f, 26.0352f)
                curveTo(7.95898f, 25.6348f, 8.59375f, 24.4629f, 8.18359f, 23.0957f)
                lineTo(6.34766f, 16.9629f)
                curveTo(5.9375f, 15.6055f, 4.80469f, 14.9902f, 3.41797f, 15.3906f)
                curveTo(2.06055f, 15.791f, 1.42578f, 16.9531f, 1.83594f, 18.3203f)
                close()
                moveTo(21.6504f, 24.4629f)
                lineTo(23.4863f, 18.3203f)
                curveTo(23.8965f, 16.9434f, 23.2617f, 15.791f, 21.9043f, 15.3906f)
                curveTo(20.5273f, 14.9902f, 19.3848f, 15.6055f, 18.9844f, 16.9629f)
                lineTo(17.1387f, 23.0957f)
                curveTo(16.7285f, 24.4727f, 17.3633f, 25.6348f, 18.7207f, 26.0352f)
                curveTo(20.1074f, 26.4355f, 21.2402f, 25.8203f, 21.6504f, 24.4629f)
                close()
            }
        }.build()
        return _sFHeadphones!!
    }
