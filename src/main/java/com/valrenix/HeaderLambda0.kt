package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Composable body selected by classId: 0 draws the gradient "Prime" title row, 1 reruns
 * MenuSeparator with the stored color.
 */
class HeaderLambda0 : Function2<Composer, Int, Unit> {
    @JvmField val classId: Int
    @JvmField val color: Long

    /**
     * Sets classId 1; changed is not kept.
     */
    constructor(changed: Int, color: Long) {
        classId = 1
        this.color = color
    }

    constructor(color: Long) {
        classId = 0
        this.color = color
    }

    override fun invoke(p1: Composer, p2: Int) {
        when (classId) {
            0 -> composeWith(p1, p2) {
                    // Row filling the whole size, children centered vertically
                    Row(Modifier.fillMaxSize(), Arrangement.Start, Alignment.CenterVertically) {
                    // Italic serif title drawn with a three-color gradient brush
                    val style = OwnDirectionText
                    val family = FontFamily.Serif
                    val weight = FontWeight.Black
                    val fontSize = 33.sp
                    val letterSpacing = 0.8.sp
                    // The gradient runs from the passed color through two fixed colors.
                    val colors = listOf(
                        Color(color.toULong()),
                        Color(4294916956L),
                        Color(4294942492L),
                    )
                    // Null stops spread the three colors evenly; the gradient starts at offset
                    // zero and runs to infinity.
                    val gradient = Brush.linearGradient(colors, Offset.Zero, Offset.Infinite)
                    // The span style overrides OwnDirectionText where it sets a field; every
                    // other Text argument takes its default.
                    Text(
                        "Prime",
                        style = style.merge(
                            TextStyle(
                                brush = gradient, fontSize = fontSize, fontWeight = weight,
                                fontStyle = FontStyle.Italic, fontFamily = family, letterSpacing = letterSpacing,
                            ),
                        ),
                    )
                    }
            }

            else -> composeWith(p1, p2) {
                // Bit 1 forces this restart to rerun MenuSeparator.
                MenuSeparator(Color(color.toULong()))
            }
        }
    }
}

/** The brand word of the large page header, in a gradient from [color]. */
@Composable
fun BrandMarkContent(color: Color) {
    HeaderLambda0(color.value.toLong()).invoke(currentComposer, 0)
}
