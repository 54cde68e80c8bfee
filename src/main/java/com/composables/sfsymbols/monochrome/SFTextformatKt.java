/*
 * Holds one ImageVector in a public static field, null until something assigns it.
 */
package com.composables.sfsymbols.monochrome;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class SFTextformatKt {
    public static ImageVector _sFTextformat;
}
