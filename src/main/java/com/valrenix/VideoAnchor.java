package com.valrenix;

import androidx.compose.ui.geometry.Rect;

/** A rect and its corner radius in pixels. */
public final class VideoAnchor {
    public Rect rect;
    /**
     * In pixels, not dp.
     */
    public float radiusPx;
}
