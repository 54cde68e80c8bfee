/*
 * Immutable holder of a window rect, a scale factor and an offset packed into one long.
 */
package com.valrenix;

import androidx.compose.ui.geometry.Rect;

public final class VideoFrame {
    public final Rect window;
    public final float scale;
    public final long offset;

    public VideoFrame(Rect window, float scale, long offset) {
        this.window = window;
        this.scale = scale;
        this.offset = offset;
    }
}
