package com.valrenix;

/** Measures of one half of a rounded corner, with the arc spanning part * 45 degrees. */
public final class CornerHalf {
    public final float edge;
    public final float arcAlong;
    public final float arcDepth;
    public final float b;
    public final float a;

    public CornerHalf(float radius, float part) {
        // Radius 10 and part 1 give 45°, edge 20, arcAlong and arcDepth about 2.93, b about 4.71
        // and a about 9.43. Part 0 gives b = 0.
        double angle = Math.toRadians(part * 45.0);
        edge = (part + 1) * radius;
        arcAlong = radius - (float) Math.sin(angle) * radius;
        arcDepth = (1 - (float) Math.cos(angle)) * radius;
        double tan = Math.tan(angle / 2);
        // Control lengths: a third of the remaining straight run, and twice that.
        b = (edge - arcAlong - radius * (float) (Math.cos(angle) * tan)) / 3.0F;
        a = b * 2.0F;
    }
}
