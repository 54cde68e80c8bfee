/*
 * Draws one of two fixed icons, closed captions or picture-in-picture, in the caller's tint with
 * no content description. The size is scaled from a float given at construction and is treated as
 * dp. Only kind 0 gives captions; any other value gives picture-in-picture.
 */
package com.valrenix

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ClosedCaption
import androidx.compose.material.icons.rounded.PictureInPictureAlt
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Icon content sized relative to [tool]: kind 0 shows closed captions,
 * any other kind picture-in-picture.
 */
class IconSizeContent(
    private val kind: Int,
    private val tool: Float,
) {
    @Composable
    operator fun invoke(tint: Color) {
        when (this.kind) {
            0 -> {
                // Captions use 52% of tool, so a tool of 40 gives 20.8 dp.
                Icon(
                    imageVector = Icons.Rounded.ClosedCaption,
                    contentDescription = null, modifier = Modifier.size(
                        (tool * 0.52f).dp,
                    ),
                    tint = tint,
                )
            }
            else -> {
                // Picture-in-picture uses 50% of tool, so a tool of 40 gives 20 dp.
                Icon(
                    imageVector = Icons.Rounded.PictureInPictureAlt,
                    contentDescription = null, modifier = Modifier.size(
                        (tool * 0.5f).dp,
                    ),
                    tint = tint,
                )
            }
        }
    }
}
