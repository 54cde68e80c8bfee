/*
 * Builds a monochrome vector icon on the first read of SFTrash and caches it in a private
 * file-level field, so later reads return the same ImageVector. The viewport matches the path
 * coordinates, and the default size is scaled so the larger side is 24dp. A single black path is
 * drawn at 0.85 alpha.
 */
package com.composables.sfsymbols.monochrome

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * This is null until SFTrash is first read. The getter then stores the built vector here, and
 * nothing in this file clears it.
 */
private var _sFTrash: ImageVector? = null

/**
 * The height is the larger side (30.0293), so defaultHeight is 24dp and defaultWidth is 24 /
 * 30.0293 * 24.5703, about 19.64dp.
 */
public val SFTrash: ImageVector
    get() = _sFTrash ?: ImageVector.Builder(
        name = "Monochrome.SFTrash",
        // Scales the larger side to 24dp while keeping the aspect ratio.
        defaultWidth = (24f / max(24.5703f, 30.0293f) * 24.5703f).dp,
        defaultHeight = (24f / max(24.5703f, 30.0293f) * 30.0293f).dp,
        viewportWidth = 24.5703f,
        viewportHeight = 30.0293f,
    ).apply {
        // Every subpath sits in one path string, each starting with M and closing with Z, so the
        // whole glyph shares one fill. Using fillAlpha 0.85 on opaque black gives the translucency
        // instead of a translucent Color.
        addPath(
            pathData = addPathNodes("M8.34961 23.9355C8.76953 23.9355 9.04297 23.6621 9.0332 23.2812L8.63281 9.50195C8.62305 9.12109 8.33984 8.86719 7.94922 8.86719C7.5293 8.86719 7.25586 9.13086 7.26562 9.52148L7.66602 23.2812C7.67578 23.6719 7.94922 23.9355 8.34961 23.9355ZM12.1094 23.9355C12.5195 23.9355 12.8125 23.6621 12.8125 23.2812L12.8125 9.52148C12.8125 9.13086 12.5195 8.86719 12.1094 8.86719C11.6992 8.86719 11.4062 9.13086 11.4062 9.52148L11.4062 23.2812C11.4062 23.6621 11.6992 23.9355 12.1094 23.9355ZM15.8594 23.9355C16.2598 23.9355 16.5332 23.6816 16.543 23.291L16.9434 9.52148C16.9531 9.13086 16.6797 8.87695 16.2695 8.87695C15.8789 8.87695 15.5957 9.12109 15.5859 9.51172L15.1855 23.2812C15.1758 23.6621 15.4395 23.9355 15.8594 23.9355ZM6.66992 5.58594L8.37891 5.58594L8.37891 2.90039C8.37891 2.11914 8.91602 1.61133 9.75586 1.61133L14.4336 1.61133C15.2734 1.61133 15.8105 2.11914 15.8105 2.90039L15.8105 5.58594L17.5195 5.58594L17.5195 2.80273C17.5195 1.06445 16.3965 0 14.5312 0L9.6582 0C7.80273 0 6.66992 1.06445 6.66992 2.80273ZM0.810547 6.43555L23.3984 6.43555C23.8477 6.43555 24.209 6.06445 24.209 5.625C24.209 5.17578 23.8477 4.80469 23.3984 4.80469L0.810547 4.80469C0.380859 4.80469 0 5.18555 0 5.625C0 6.07422 0.380859 6.43555 0.810547 6.43555ZM6.37695 27.8906L17.8516 27.8906C19.5312 27.8906 20.7129 26.748 20.8008 25.0684L21.7285 6.21094L19.9805 6.21094L19.1016 24.8926C19.0625 25.6836 18.4668 26.2598 17.6855 26.2598L6.51367 26.2598C5.75195 26.2598 5.14648 25.6738 5.10742 24.8926L4.17969 6.2207L2.49023 6.2207L3.41797 25.0781C3.50586 26.7578 4.66797 27.8906 6.37695 27.8906Z"),
            fill = SolidColor(Color.Black),
            fillAlpha = 0.85f,
        )
    }.build().also { _sFTrash = it }
