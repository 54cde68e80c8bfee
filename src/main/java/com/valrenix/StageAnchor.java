package com.valrenix;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;

/**
 * Mutable state for where the stage picture is anchored and handed off.
 */
public final class StageAnchor {
    /**
     * Plain fields, not snapshot state, so writing them triggers no recomposition.
     */
    public Offset origin;
    public boolean snapped;
    public Rect handoff;
    public float handoffRadius;
    public float handoffP;
}
