package com.valrenix.backdrop;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.Density;

public interface Backdrop {
    /**
     * Implementations draw into the given scope using the caller's density and coordinates.
     */
    void drawBackdrop(DrawScope drawScope, Density density, LayoutCoordinates coordinates);

    boolean isCoordinatesDependent();
}
