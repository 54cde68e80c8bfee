/*
 * Builds the SFSparkles vector on its first read and caches it in _sFSparkles. It draws three
 * four-pointed stars, each its own path filled black at 0.85 alpha: a small one at the top, a
 * medium one at the left and a large one lower right. Each star is twelve cubic curves. At every
 * tip, a short curve on each side rounds the point. Between tips, a long curve whose control
 * points sit close to the star's centre lines pulls the sides inward.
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
 * Cache behind SFSparkles. It stays null until the first read.
 */
internal var _sFSparkles: ImageVector? = null

public val SFSparkles: ImageVector
    get() {
        // The !! is needed because the mutable top-level property cannot be smart-cast after the
        // null check.
        if (_sFSparkles != null) {
            return _sFSparkles!!
        }
        // Fit the larger side of the viewport into 24dp
        val scale = 24f / max(23.4961f, 31.0059f)
        // Height is the larger side, so scale = 24 / 31.0059 ≈ 0.7740, giving 24dp tall and
        // 23.4961 × 0.7740 ≈ 18.19dp wide. The lowest tip sits at y 28.6816, which leaves about
        // 2.32 viewport units (≈ 1.8dp) empty along the bottom.
        _sFSparkles = ImageVector.Builder(
            name = "Monochrome.SFSparkles",
            defaultWidth = (scale * 23.4961f).dp,
            defaultHeight = (scale * 31.0059f).dp,
            viewportWidth = 23.4961f,
            viewportHeight = 31.0059f
        ).apply {
            // Small star centred on (10.8691, 3.03711). Its tips are at y 0 and 6.07422 and at x
            // 7.83203 and 13.9062, so it is about 6.07 units across each way.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                // The trace starts at the bottom tip and goes through the right, top and left tips
                // back to the start, closing on the second short curve of the bottom tip.
                moveTo(10.8691f, 6.07422f)
                curveTo(11.0254f, 6.07422f, 11.1035f, 5.97656f, 11.1328f, 5.83008f)
                curveTo(11.4746f, 3.82812f, 11.4453f, 3.66211f, 13.6719f, 3.29102f)
                curveTo(13.8184f, 3.27148f, 13.9062f, 3.18359f, 13.9062f, 3.03711f)
                curveTo(13.9062f, 2.89062f, 13.8184f, 2.79297f, 13.6719f, 2.77344f)
                curveTo(11.4453f, 2.40234f, 11.4746f, 2.23633f, 11.1328f, 0.234375f)
                curveTo(11.1035f, 0.0878906f, 11.0254f, 0.0f, 10.8691f, 0.0f)
                curveTo(10.7129f, 0.0f, 10.6348f, 0.0878906f, 10.6055f, 0.234375f)
                curveTo(10.2637f, 2.23633f, 10.293f, 2.40234f, 8.06641f, 2.77344f)
                curveTo(7.91992f, 2.79297f, 7.83203f, 2.89062f, 7.83203f, 3.03711f)
                curveTo(7.83203f, 3.18359f, 7.91992f, 3.27148f, 8.06641f, 3.29102f)
                curveTo(10.293f, 3.66211f, 10.2637f, 3.82812f, 10.6055f, 5.83008f)
                curveTo(10.6348f, 5.97656f, 10.7129f, 6.07422f, 10.8691f, 6.07422f)
                close()
            }
            // Medium star centred near (4.72656, 9.96094). It spans x 0 to 9.45312 and y 5.24414
            // to 14.6777, roughly 9.45 units each way.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                moveTo(4.72656f, 14.6777f)
                curveTo(4.92188f, 14.6777f, 5.06836f, 14.541f, 5.09766f, 14.3457f)
                curveTo(5.56641f, 10.9668f, 5.64453f, 10.9961f, 9.12109f, 10.332f)
                curveTo(9.30664f, 10.293f, 9.45312f, 10.166f, 9.45312f, 9.96094f)
                curveTo(9.45312f, 9.75586f, 9.30664f, 9.61914f, 9.12109f, 9.58984f)
                curveTo(5.64453f, 9.0625f, 5.55664f, 8.99414f, 5.09766f, 5.58594f)
                curveTo(5.06836f, 5.38086f, 4.92188f, 5.24414f, 4.72656f, 5.24414f)
                curveTo(4.53125f, 5.24414f, 4.38477f, 5.38086f, 4.35547f, 5.5957f)
                curveTo(3.91602f, 8.96484f, 3.78906f, 8.92578f, 0.332031f, 9.58984f)
                curveTo(0.146484f, 9.62891f, 0.0f, 9.75586f, 0.0f, 9.96094f)
                curveTo(0.0f, 10.1758f, 0.146484f, 10.293f, 0.371094f, 10.332f)
                curveTo(3.80859f, 10.9082f, 3.91602f, 10.957f, 4.35547f, 14.3262f)
                curveTo(4.38477f, 14.541f, 4.53125f, 14.6777f, 4.72656f, 14.6777f)
                close()
            }
            // Large star centred on (13.2715, 18.8379). Its side tips at x 3.4082 and 23.1348 are
            // both 9.8633 from the centre, and its top and bottom tips at y 8.98438 and 28.6816
            // are about 9.85 away.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                moveTo(13.2715f, 28.6816f)
                curveTo(13.5742f, 28.6816f, 13.7988f, 28.4766f, 13.8379f, 28.1641f)
                curveTo(14.6973f, 21.0645f, 15.6152f, 20.127f, 22.5977f, 19.3945f)
                curveTo(22.9199f, 19.3652f, 23.1348f, 19.1406f, 23.1348f, 18.8379f)
                curveTo(23.1348f, 18.5352f, 22.9199f, 18.3008f, 22.5977f, 18.2715f)
                curveTo(15.6152f, 17.5391f, 14.6973f, 16.6016f, 13.8379f, 9.50195f)
                curveTo(13.7988f, 9.19922f, 13.5742f, 8.98438f, 13.2715f, 8.98438f)
                curveTo(12.9688f, 8.98438f, 12.7539f, 9.19922f, 12.7051f, 9.50195f)
                curveTo(11.8457f, 16.6016f, 10.9277f, 17.5391f, 3.94531f, 18.2715f)
                curveTo(3.62305f, 18.3008f, 3.4082f, 18.5352f, 3.4082f, 18.8379f)
                curveTo(3.4082f, 19.1406f, 3.62305f, 19.3652f, 3.94531f, 19.3945f)
                curveTo(10.9082f, 20.293f, 11.7871f, 21.0742f, 12.7051f, 28.1641f)
                curveTo(12.7539f, 28.4766f, 12.9688f, 28.6816f, 13.2715f, 28.6816f)
                close()
            }
        }.build()
        return _sFSparkles!!
    }
