/*
 * Immutable holder of three packed colours and a chroma amount, with equality, hashing and text
 * built over all four fields.
 */
package com.valrenix;

import androidx.compose.ui.graphics.Color;

/**
 * Colours taken from a video's picture, kept together: a dominant, a vibrant
 * and an edge colour, plus a chroma amount.
 */
public final class Seed {
    /**
     * Each colour is one packed long, so two seeds match only when the bits match exactly.
     * toString shows the colours as hex.
     */
    public final long dominant;
    public final long vibrant;
    public final long edge;
    public final float chroma;
    public Seed(long dominant, long vibrant, long edge, float chroma) {
        this.dominant = dominant;
        this.vibrant = vibrant;
        this.edge = edge;
        this.chroma = chroma;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Seed)) return false;
        Seed other = (Seed) obj;
        if (!(this.dominant == other.dominant)) return false;
        if (!(this.vibrant == other.vibrant)) return false;
        if (!(this.edge == other.edge)) return false;
        // Float.compare makes NaN equal to NaN and separates 0.0f from -0.0f, which keeps equals
        // consistent with Float.hashCode.
        if (Float.compare(this.chroma, other.chroma) != 0) return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Fields are folded in declaration order with a multiplier of 31.
        int result = Long.hashCode(this.dominant);
        result = 31 * result + Long.hashCode(this.vibrant);
        result = 31 * result + Long.hashCode(this.edge);
        result = 31 * result + Float.hashCode(this.chroma);
        return result;
    }
    @Override
    public String toString() {
        return "Seed(dominant=" + Long.toHexString(this.dominant) + ", vibrant=" + Long.toHexString(this.vibrant) + ", edge=" + Long.toHexString(this.edge) + ", chroma=" + this.chroma + ")";
    }
}
