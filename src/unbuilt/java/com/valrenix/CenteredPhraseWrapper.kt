/*
 * Forwards to CenteredPhrase, with color as fillColor and size as maxSpacerHeight; scope and text
 * pass through unchanged.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
internal fun CenteredPhraseWrapper(
    scope: LazyItemScope,
    text: String,
    color: Color,
    size: Dp
) {
    CenteredPhrase(
        scope = scope,
        text = text,
        fillColor = color,
        maxSpacerHeight = size
    )
}
