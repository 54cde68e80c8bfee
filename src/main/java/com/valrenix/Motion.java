package com.valrenix;

import androidx.compose.animation.core.CubicBezierEasing;

/**
 * Easing curves shared by the player's animations.
 */
public abstract class Motion {
    public static final CubicBezierEasing Emphasized = new CubicBezierEasing(0.20f, 0.90f, 0.20f, 1.00f);
    /** Overshoots past the target before settling. */
    public static final CubicBezierEasing Pop = new CubicBezierEasing(0.34f, 1.56f, 0.64f, 1.00f);
    /**
     * Starts slow and speeds up to the end, unlike Emphasized, which rises fast and then settles.
     */
    public static final CubicBezierEasing Exit = new CubicBezierEasing(0.30f, 0.00f, 0.80f, 0.15f);
    private static final CubicBezierEasing Idle = new CubicBezierEasing(0.35f, 0.00f, 0.15f, 1.12f);
}
