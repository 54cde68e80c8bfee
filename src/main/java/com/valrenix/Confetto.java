/*
 * An immutable holder for one confetti piece: its colour as a long, whether it is round, and its
 * angle, speed and spin. It has no behaviour of its own.
 */
package com.valrenix;

/** One confetti piece. */
public final class Confetto {
    public final long color;
    public final boolean round;
    public final float angle;
    public final float speed;
    public final float spin;

    public Confetto(long color, boolean round, float angle, float speed, float spin) {
        this.color = color;
        this.round = round;
        this.angle = angle;
        this.speed = speed;
        this.spin = spin;
    }
}
