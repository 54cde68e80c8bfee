/*
 * Builds the SFGlobe vector the first time it is read and keeps it in _sFGlobe, so every later
 * read returns the same ImageVector instance. The drawing is three separately filled paths, each
 * black at 0.85 alpha: a ring whose centre is cut out by reverse winding, eight short curved
 * strips, and a shape made of two crossing bars and two curved bands. The pieces are traced to
 * meet edge to edge instead of overlapping. Where two 0.85-alpha fills stacked, they would
 * composite to about 1 − 0.15² ≈ 0.98 and show as a darker patch.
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
 * Cache behind SFGlobe. It stays null until the getter first runs, and setting it back to null
 * makes the next read build the vector again.
 */
internal var _sFGlobe: ImageVector? = null

public val SFGlobe: ImageVector
    get() {
        // The !! is needed because Kotlin cannot smart-cast a mutable top-level property after a
        // null check. The check means the build below runs only while the cache is empty.
        if (_sFGlobe != null) {
            return _sFGlobe!!
        }
        // Fit the larger side of the viewport into 24dp
        val scale = 24f / max(25.8008f, 25.459f)
        // With scale = 24 / 25.8008 ≈ 0.9302, the default size is exactly 24dp wide and 25.459 ×
        // 0.9302 ≈ 23.68dp tall, which keeps the viewport's aspect ratio. Path coordinates stay in
        // the unscaled viewport units.
        _sFGlobe = ImageVector.Builder(
            name = "Monochrome.SFGlobe",
            defaultWidth = (scale * 25.8008f).dp,
            defaultHeight = (scale * 25.459f).dp,
            viewportWidth = 25.8008f,
            viewportHeight = 25.459f
        ).apply {
            // Ring path. The outer subpath runs right, bottom, left, top, and the inner one runs
            // top, left, bottom, right, which is the opposite turn. Under NonZero their windings
            // cancel and the centre stays unfilled. Reversing the inner subpath would fill the
            // whole disc.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                moveTo(25.4395f, 12.7246f)
                curveTo(25.4395f, 19.7461f, 19.7363f, 25.4395f, 12.7148f, 25.4395f)
                curveTo(5.69336f, 25.4395f, 0.0f, 19.7461f, 0.0f, 12.7246f)
                curveTo(0.0f, 5.70312f, 5.69336f, 0.0f, 12.7148f, 0.0f)
                curveTo(19.7363f, 0.0f, 25.4395f, 5.70312f, 25.4395f, 12.7246f)
                close()
                // The inner edge is not a plain circle. It bulges out toward the rim wherever a
                // bar end, band end or strip from the other two paths reaches it, so the ring
                // never lies under those fills.
                moveTo(12.2051f, 0.638638f)
                curveTo(11.3844f, 0.757551f, 10.6038f, 1.17773f, 9.89883f, 1.85487f)
                curveTo(8.04975f, 2.32811f, 6.38569f, 3.26179f, 5.03756f, 4.52942f)
                // This detour out to (3.76953, 4.36523) and back follows the round left end of the
                // upper band in the third path.
                curveTo(4.94782f, 4.48012f, 4.87042f, 4.42325f, 4.79492f, 4.36523f)
                curveTo(4.46289f, 4.11133f, 4.05273f, 4.0918f, 3.76953f, 4.36523f)
                curveTo(3.49609f, 4.63867f, 3.49609f, 5.08789f, 3.79883f, 5.36133f)
                curveTo(3.88189f, 5.433f, 3.96887f, 5.50361f, 4.06291f, 5.57213f)
                curveTo(2.59358f, 7.33527f, 1.66226f, 9.56149f, 1.51511f, 12.002f)
                // The line out to x 1.29883 and the half-round cap to y 13.4375 trace exactly the
                // left end of the horizontal bar in the third path, so that end is filled only by
                // the bar.
                lineTo(1.29883f, 12.002f)
                curveTo(0.898438f, 12.002f, 0.576172f, 12.3242f, 0.576172f, 12.7246f)
                curveTo(0.576172f, 13.1152f, 0.898438f, 13.4375f, 1.29883f, 13.4375f)
                lineTo(1.51465f, 13.4375f)
                curveTo(1.66122f, 15.8962f, 2.60598f, 18.1387f, 4.09685f, 19.9086f)
                curveTo(3.99129f, 19.9861f, 3.89256f, 20.0656f, 3.79883f, 20.1465f)
                curveTo(3.49609f, 20.4199f, 3.49609f, 20.8691f, 3.76953f, 21.1426f)
                curveTo(4.05273f, 21.416f, 4.46289f, 21.3965f, 4.79492f, 21.1426f)
                curveTo(4.88265f, 21.0752f, 4.97295f, 21.0093f, 5.07688f, 20.9518f)
                curveTo(6.40872f, 22.1869f, 8.04186f, 23.1014f, 9.85432f, 23.5732f)
                curveTo(10.5549f, 24.2565f, 11.3304f, 24.6875f, 12.1457f, 24.8199f)
                // This stretch wraps the vertical bar's bottom cap, meeting its lowest point
                // (12.7148, 25.1074) exactly.
                curveTo(12.2756f, 24.9941f, 12.4832f, 25.1074f, 12.7148f, 25.1074f)
                curveTo(12.9529f, 25.1074f, 13.1634f, 24.9935f, 13.2942f, 24.8185f)
                curveTo(14.1083f, 24.6844f, 14.8815f, 24.254f, 15.5798f, 23.573f)
                curveTo(17.3945f, 23.1011f, 19.0291f, 22.1865f, 20.3617f, 20.9512f)
                curveTo(20.466f, 21.0089f, 20.5565f, 21.075f, 20.6445f, 21.1426f)
                curveTo(20.9668f, 21.3965f, 21.3867f, 21.416f, 21.6602f, 21.1426f)
                curveTo(21.9336f, 20.8691f, 21.9434f, 20.4199f, 21.6406f, 20.1465f)
                curveTo(21.5467f, 20.0655f, 21.4478f, 19.9858f, 21.3421f, 19.9082f)
                curveTo(22.8335f, 18.1384f, 23.7782f, 15.896f, 23.9248f, 13.4375f)
                lineTo(24.3359f, 13.4375f)
                curveTo(24.7363f, 13.4375f, 25.0586f, 13.1152f, 25.0586f, 12.7246f)
                curveTo(25.0586f, 12.3242f, 24.7363f, 12.002f, 24.3359f, 12.002f)
                lineTo(23.9243f, 12.002f)
                curveTo(23.7772f, 9.56167f, 22.8459f, 7.33561f, 21.376f, 5.57253f)
                curveTo(21.4703f, 5.50387f, 21.5574f, 5.43313f, 21.6406f, 5.36133f)
                curveTo(21.9434f, 5.08789f, 21.9336f, 4.63867f, 21.6602f, 4.36523f)
                curveTo(21.3867f, 4.0918f, 20.9668f, 4.11133f, 20.6445f, 4.36523f)
                curveTo(20.5688f, 4.42344f, 20.4911f, 4.4805f, 20.4011f, 4.52997f)
                curveTo(19.0521f, 3.26218f, 17.3867f, 2.32836f, 15.5353f, 1.85501f)
                curveTo(14.8325f, 1.18015f, 14.0541f, 0.760492f, 13.2345f, 0.640057f)
                curveTo(13.1036f, 0.504044f, 12.9194f, 0.419922f, 12.7148f, 0.419922f)
                curveTo(12.5159f, 0.419922f, 12.3348f, 0.503476f, 12.2051f, 0.638638f)
                close()
            }
            // Eight separate strips, each about 1.46 units wide (for example 7.91715 − 6.45302 at
            // y 13.4375). Each strip ends on an edge used by the third path, such as y = 12.002, y
            // = 13.4375, x = 12.002 or x = 13.4375, or on a band's edge.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                // Lower-left strip. It starts on the vertical bar's left edge x = 12.002 and meets
                // the bar's bottom cap at (12.1458, 24.8201), the same point where the ring's
                // inner edge leaves that cap.
                moveTo(12.002f, 23.4081f)
                lineTo(12.002f, 24.3945f)
                curveTo(12.002f, 24.5536f, 12.0554f, 24.7014f, 12.1458f, 24.8201f)
                curveTo(10.2712f, 24.5092f, 8.60296f, 22.6455f, 7.56289f, 19.7795f)
                curveTo(8.00546f, 19.6308f, 8.48648f, 19.5104f, 8.99901f, 19.4154f)
                curveTo(9.7502f, 21.4913f, 10.8239f, 22.9831f, 12.002f, 23.4081f)
                close()
                moveTo(17.8701f, 19.7778f)
                curveTo(16.8334f, 22.6406f, 15.1695f, 24.5038f, 13.2936f, 24.8194f)
                curveTo(13.3843f, 24.7007f, 13.4375f, 24.5533f, 13.4375f, 24.3945f)
                lineTo(13.4375f, 23.4053f)
                curveTo(14.6159f, 22.9767f, 15.6859f, 21.4864f, 16.4341f, 19.4145f)
                curveTo(16.9466f, 19.5093f, 17.4277f, 19.6294f, 17.8701f, 19.7778f)
                close()
                // The horizontal bar separates the side strips: this one ends on y = 13.4375, and
                // the strip above it ends on y = 12.002.
                moveTo(8.579f, 18.0665f)
                curveTo(8.07635f, 18.1719f, 7.59624f, 18.2968f, 7.1448f, 18.4403f)
                curveTo(6.74085f, 16.9634f, 6.49441f, 15.2767f, 6.45302f, 13.4375f)
                lineTo(7.91715f, 13.4375f)
                curveTo(7.96324f, 15.0924f, 8.20106f, 16.6723f, 8.579f, 18.0665f)
                close()
                moveTo(18.2872f, 18.4383f)
                curveTo(17.8359f, 18.2951f, 17.3558f, 18.1705f, 16.8531f, 18.0654f)
                curveTo(17.23f, 16.6714f, 17.4667f, 15.0919f, 17.5126f, 13.4375f)
                lineTo(18.9767f, 13.4375f)
                curveTo(18.9355f, 15.2759f, 18.69f, 16.9619f, 18.2872f, 18.4383f)
                close()
                moveTo(8.55831f, 7.43661f)
                curveTo(8.19636f, 8.80418f, 7.96708f, 10.3566f, 7.91838f, 12.002f)
                lineTo(6.45463f, 12.002f)
                curveTo(6.49984f, 10.1885f, 6.74252f, 8.52471f, 7.13817f, 7.06547f)
                curveTo(7.58525f, 7.20784f, 8.06054f, 7.33195f, 8.55831f, 7.43661f)
                close()
                moveTo(18.9751f, 12.002f)
                lineTo(17.5114f, 12.002f)
                curveTo(17.4629f, 10.357f, 17.2346f, 8.80506f, 16.8738f, 7.43775f)
                curveTo(17.3716f, 7.3333f, 17.8468f, 7.20951f, 18.2938f, 7.06746f)
                curveTo(18.6884f, 8.52619f, 18.9301f, 10.1893f, 18.9751f, 12.002f)
                close()
                moveTo(17.8814f, 5.72656f)
                curveTo(17.4434f, 5.87402f, 16.9674f, 5.99355f, 16.4595f, 6.08771f)
                curveTo(15.7112f, 3.97819f, 14.6298f, 2.48535f, 13.4375f, 2.0603f)
                lineTo(13.4375f, 1.14258f)
                curveTo(13.4375f, 0.948789f, 13.362f, 0.773301f, 13.2382f, 0.644227f)
                curveTo(15.1471f, 0.929338f, 16.8363f, 2.814f, 17.8814f, 5.72656f)
                close()
                moveTo(12.002f, 1.14258f)
                lineTo(12.002f, 2.05759f)
                curveTo(10.81f, 2.47899f, 9.72491f, 3.97332f, 8.97348f, 6.08677f)
                curveTo(8.46571f, 5.99245f, 7.98969f, 5.87262f, 7.55157f, 5.72484f)
                curveTo(8.6f, 2.80919f, 10.2935f, 0.924047f, 12.2008f, 0.643485f)
                curveTo(12.0777f, 0.772645f, 12.002f, 0.948426f, 12.002f, 1.14258f)
                close()
            }
            // Bars and bands. Every piece is 1.4355 units thick: 13.4375 − 12.002 for both bars,
            // and 19.082 − 17.6465 and 7.86133 − 6.42578 at the centre of the two bands.
            path(fill = SolidColor(Color.Black), fillAlpha = 0.85f, stroke = null, strokeAlpha = 1f,
                strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin
                    .Miter, pathFillType = PathFillType.NonZero) {
                // All four subpaths here wind the same way. Where the bars and bands cross, the
                // winding is 2, so NonZero fills it, and because it is one path the crossing is
                // painted once at 0.85 rather than darker.
                moveTo(12.7148f, 25.1074f)
                curveTo(13.1152f, 25.1074f, 13.4375f, 24.7852f, 13.4375f, 24.3945f)
                lineTo(13.4375f, 1.14258f)
                curveTo(13.4375f, 0.742188f, 13.1152f, 0.419922f, 12.7148f, 0.419922f)
                curveTo(12.3242f, 0.419922f, 12.002f, 0.742188f, 12.002f, 1.14258f)
                lineTo(12.002f, 24.3945f)
                curveTo(12.002f, 24.7852f, 12.3242f, 25.1074f, 12.7148f, 25.1074f)
                close()
                moveTo(4.79492f, 21.1426f)
                curveTo(6.52344f, 19.8145f, 9.24805f, 19.082f, 12.7148f, 19.082f)
                curveTo(16.1914f, 19.082f, 18.916f, 19.8145f, 20.6445f, 21.1426f)
                curveTo(20.9668f, 21.3965f, 21.3867f, 21.416f, 21.6602f, 21.1426f)
                curveTo(21.9336f, 20.8691f, 21.9434f, 20.4199f, 21.6406f, 20.1465f)
                curveTo(19.9316f, 18.6719f, 16.5625f, 17.6465f, 12.7148f, 17.6465f)
                curveTo(8.87695f, 17.6465f, 5.50781f, 18.6719f, 3.79883f, 20.1465f)
                curveTo(3.49609f, 20.4199f, 3.49609f, 20.8691f, 3.76953f, 21.1426f)
                curveTo(4.05273f, 21.416f, 4.46289f, 21.3965f, 4.79492f, 21.1426f)
                close()
                moveTo(1.29883f, 13.4375f)
                lineTo(24.3359f, 13.4375f)
                curveTo(24.7363f, 13.4375f, 25.0586f, 13.1152f, 25.0586f, 12.7246f)
                curveTo(25.0586f, 12.3242f, 24.7363f, 12.002f, 24.3359f, 12.002f)
                lineTo(1.29883f, 12.002f)
                curveTo(0.898438f, 12.002f, 0.576172f, 12.3242f, 0.576172f, 12.7246f)
                curveTo(0.576172f, 13.1152f, 0.898438f, 13.4375f, 1.29883f, 13.4375f)
                close()
                // Upper band. Its round ends sit at the same points the ring's inner edge detours
                // around.
                moveTo(12.7148f, 7.86133f)
                curveTo(16.5625f, 7.86133f, 19.9316f, 6.83594f, 21.6406f, 5.36133f)
                curveTo(21.9434f, 5.08789f, 21.9336f, 4.63867f, 21.6602f, 4.36523f)
                curveTo(21.3867f, 4.0918f, 20.9668f, 4.11133f, 20.6445f, 4.36523f)
                curveTo(18.916f, 5.69336f, 16.1914f, 6.42578f, 12.7148f, 6.42578f)
                curveTo(9.24805f, 6.42578f, 6.52344f, 5.69336f, 4.79492f, 4.36523f)
                curveTo(4.46289f, 4.11133f, 4.05273f, 4.0918f, 3.76953f, 4.36523f)
                curveTo(3.49609f, 4.63867f, 3.49609f, 5.08789f, 3.79883f, 5.36133f)
                curveTo(5.50781f, 6.83594f, 8.87695f, 7.86133f, 12.7148f, 7.86133f)
                close()
            }
        }.build()
        return _sFGlobe!!
    }
