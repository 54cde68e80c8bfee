package com.valrenix;

/** The video frame and corner radius the stage is drawn with. */
public final class StageMorph {
    public final VideoFrame frame;
    /**
     * In pixels, not dp.
     */
    public final float radiusPx;
    public StageMorph(VideoFrame frame, float radiusPx) {
        this.frame = frame;
        this.radiusPx = radiusPx;
    }
}
