/*
 * Immutable pair of dp elevations, inline and expanded, with value equality over both.
 */
package com.valrenix.floatingtabbar;

import androidx.compose.ui.unit.Dp;

public final class FloatingTabBarElevations {
    public final float expandedElevation;

    public final float inlineElevation;

    /**
     * Arguments run inline, then expanded, the reverse of the field declarations.
     */
    public FloatingTabBarElevations(float inlineElevation, float expandedElevation) {
        this.inlineElevation = inlineElevation;
        this.expandedElevation = expandedElevation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FloatingTabBarElevations) {
                if (this.inlineElevation == ((FloatingTabBarElevations) obj).inlineElevation
                        && this.expandedElevation == ((FloatingTabBarElevations) obj).expandedElevation) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Computes inline*31 + expanded over Float.hashCode, matching the two fields that equals
        // compares.
        return Float.hashCode(this.expandedElevation) +
                Float.hashCode(this.inlineElevation) * 31;
    }

    @Override
    public final String toString() {
        // Appends ".dp" to the raw float text, so 4.0 prints as "4.0.dp".
        return "FloatingTabBarElevations(inlineElevation=" +
                (this.inlineElevation + ".dp") +
                ", expandedElevation=" +
                (this.expandedElevation + ".dp") +
                ")";
    }
}
