/*
 * An immutable value pairing a packed ARGB int with a float score, with value-based equality,
 * hashing and printing over both fields.
 */
package com.valrenix;

/** A palette swatch that carries a score. */
public final class Brand {
    public final int argb;
    public final float score;

    public Brand(int argb, float score) {
        this.argb = argb;
        this.score = score;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Brand)) {
            return false;
        }
        Brand brand = (Brand) o;
        if (argb != brand.argb) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches how
        // Float.hashCode behaves, so equal objects always hash alike.
        return Float.compare(score, brand.score) == 0;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the argb hash plus the score hash; for example, argb 2 with score
        // 0.0 gives 62.
        int i = Integer.hashCode(argb) * 31;
        return Float.hashCode(score) + i;
    }

    @Override
    public final String toString() {
        return "Brand(argb=" + argb + ", score=" + score + ")";
    }
}
