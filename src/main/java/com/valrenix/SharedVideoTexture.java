package com.valrenix;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;

import kotlin.math.MathKt;

/**
 * The video output shared by every screen that shows the picture, and a way
 * to capture its current frame.
 */
public abstract class SharedVideoTexture {
    /** The view the frames land in; `null` whenever no player is up. */
    public static TextureView host;
    public static Surface surface;
    public static SurfaceTexture texture;
    /** Bumped whenever the texture is replaced, so the views showing it pick up the new one. */
    public static final MutableIntState version = SnapshotIntStateKt.mutableIntStateOf(0);

    private static final int FRAME_LONG_EDGE = 1080;
    private static final float MIN_DIVISOR = 1f;

    /**
     * Copies the host's current frame into HeldFrame, scaled down so its long
     * edge is at most 1080px. Does nothing if the view is missing, not ready
     * or too small, or if the copy fails.
     */
    public static void captureFrame() {
        TextureView view = SharedVideoTexture.host;
        if (view == null || !view.isAvailable()) return;
        if (view.getWidth() < 2 || view.getHeight() < 2) return;
        // A scale factor capped at 1, so frames are only ever shrunk. A 1920×1080 view gives
        // 0.5625 and a 1080×608 bitmap.
        float divisor = Math.min(MIN_DIVISOR, FRAME_LONG_EDGE / (float) Math.max(view.getWidth(), view.getHeight()));
        // Never 0, because creating a zero-sized bitmap throws.
        int w = Math.max(1, MathKt.roundToInt(view.getWidth() * divisor));
        int h = Math.max(1, MathKt.roundToInt(view.getHeight() * divisor));
        Bitmap bitmap;
        // If the copy fails, HeldFrame keeps its previous image.
        try {
            bitmap = view.getBitmap(w, h);
        } catch (Throwable e) {
            bitmap = null;
        }
        if (bitmap != null) {
            HeldFrame.INSTANCE.setImage(AndroidImageBitmap_androidKt.asImageBitmap(bitmap));
        }
    }
}
