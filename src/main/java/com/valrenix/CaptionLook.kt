package com.valrenix

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** How caption text is drawn: colours, box shape, font, outline, shadow and scale. */
class CaptionLook(
    val ink: Color,
    val box: Color,
    val corner: Float,
    val pad: Float,
    val weight: FontWeight,
    val family: FontFamily?,
    val outline: Color?,
    val shadow: Shadow?,
    val scale: Float,
) {
    /**
     * Shorthand for presets: takes a family, outline defaults to none, and shadow is
     * always null with a scale of 1.
     */
    constructor(
        ink: Color,
        box: Color,
        corner: Float,
        pad: Float,
        weight: FontWeight,
        family: FontFamily?,
        outline: Color? = null,
    ) : this(ink, box, corner, pad, weight, family, outline, null, 1f)

    /** The box drawn behind each line, or null when the look has none (a transparent box). */
    val plate: Color? get() = box.takeIf { it.alpha > 0f }
}
