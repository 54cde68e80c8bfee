/*
 * A holder class whose only member is a mutable static ImageVector field, initially null.
 */
package com.composables.sfsymbols.monochrome;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class SFVideoKt {
    public static ImageVector _sFVideo;
}
