/*
 * Builds the SFTag vector on its first read and caches it in _sFTag. One path, black at 0.85
 * alpha, holds three subpaths: the tag's outer outline, an inner outline wound the opposite way
 * that NonZero turns into a hole, and a small round dot inside that hole which is filled again.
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

internal var _sFTag: ImageVector? = null

public val SFTag: ImageVector
    get() {
        // The !! is needed because the mutable top-level property cannot be smart-cast after the
        // null check.
        if (_sFTag != null) {
            return _sFTag!!
        }
        // Fit the larger side of the viewport into 24dp
        val scale = 24f / max(28.2983f, 29.3042f)
        // scale = 24 / 29.3042 ≈ 0.8190, giving 24dp tall and 28.2983 × 0.8190 ≈ 23.18dp wide.
        _sFTag = ImageVector.Builder(
            name = "Monochrome.SFTag",
            defaultWidth = (scale * 28.2983f).dp,
            defaultHeight = (scale * 29.3042f).dp,
            viewportWidth = 28.2983f,
            viewportHeight = 29.3042f
        ).apply {
            // Inside the hole, the outer and inner outlines cancel to winding 0. The dot's winding
            // of ±1 then fills it whichever way it is traced, so only the inner outline's
            // direction decides what is hollow.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                moveTo(14.6375f, 27.9871f)
                lineTo(26.9714f, 15.6238f)
                curveTo(27.8699f, 14.7351f, 27.9382f, 14.2566f, 27.9382f, 12.9285f)
                lineTo(27.9382f, 8.13355f)
                curveTo(27.9382f, 6.86402f, 27.6648f, 6.48316f, 26.7078f, 5.53589f)
                lineTo(23.7878f, 2.6062f)
                curveTo(22.8308f, 1.64917f, 22.45f, 1.3855f, 21.1804f, 1.3855f)
                lineTo(16.3953f, 1.3855f)
                curveTo(15.0574f, 1.3855f, 14.5886f, 1.45386f, 13.6902f, 2.34253f)
                lineTo(1.31714f, 14.6765f)
                // The control points at x −0.430906 and −0.450437 lie outside the viewport, but
                // the curve itself only reaches about x = 0. At t = 0.5, x = 0.125·1.31714 −
                // 0.375·0.430906 − 0.375·0.450437 + 0.125·1.32691 ≈ 0.0001.
                curveTo(-0.430906f, 16.4148f, -0.450437f, 18.2312f, 1.32691f, 19.989f)
                lineTo(9.32495f, 27.9773f)
                // At t = 0.5 this curve reaches y = 0.125·27.9773 + 0.375·29.7546 + 0.375·29.7351
                // + 0.125·27.9871 ≈ 29.304, the viewport height, so the outline touches the bottom
                // edge.
                curveTo(11.1023f, 29.7546f, 12.8992f, 29.7351f, 14.6375f, 27.9871f)
                close()
                moveTo(13.4656f, 26.698f)
                curveTo(12.4988f, 27.6746f, 11.4734f, 27.6843f, 10.4773f, 26.6882f)
                lineTo(2.61597f, 18.8269f)
                curveTo(1.61988f, 17.8308f, 1.63941f, 16.7957f, 2.6062f, 15.8386f)
                lineTo(14.9109f, 3.56323f)
                curveTo(15.2039f, 3.28003f, 15.5066f, 3.11402f, 15.9558f, 3.11402f)
                lineTo(21.2683f, 3.11402f)
                curveTo(21.6882f, 3.11402f, 21.991f, 3.27027f, 22.2937f, 3.56323f)
                lineTo(25.7507f, 7.02027f)
                curveTo(26.0535f, 7.323f, 26.2f, 7.62573f, 26.2f, 8.05542f)
                lineTo(26.2f, 13.3582f)
                curveTo(26.2f, 13.8171f, 26.0437f, 14.1199f, 25.7507f, 14.4031f)
                close()
                // Dot: a near-circle of radius about 1.6 centred on (19.7449, 9.57886), spanning x
                // 18.1335 to 21.3464.
                moveTo(19.7449f, 11.1804f)
                curveTo(20.6531f, 11.1804f, 21.3464f, 10.4773f, 21.3464f, 9.57886f)
                curveTo(21.3464f, 8.68042f, 20.6531f, 7.9773f, 19.7449f, 7.9773f)
                curveTo(18.8269f, 7.9773f, 18.1335f, 8.68042f, 18.1335f, 9.57886f)
                curveTo(18.1335f, 10.4773f, 18.8269f, 11.1804f, 19.7449f, 11.1804f)
                close()
            }
        }.build()
        return _sFTag!!
    }
