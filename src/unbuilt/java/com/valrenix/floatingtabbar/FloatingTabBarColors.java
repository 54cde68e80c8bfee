package com.valrenix.floatingtabbar;

import androidx.compose.animation.Scale$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;

/**
 * Holds three packed color longs. Equality goes through Color.equals_impl0, and hashCode must
 * cover the same three fields.
 */
public final class FloatingTabBarColors {
    public final long accessoryBackgroundColor;

    public final long backgroundColor;

    public final long indicatorColor;

    /**
     * The parameter order is background, accessory, indicator, which differs from the field
     * declaration order. Positional callers must follow the parameters.
     */
    public FloatingTabBarColors(long backgroundColor, long accessoryBackgroundColor, long indicatorColor) {
        this.backgroundColor = backgroundColor;
        this.accessoryBackgroundColor = accessoryBackgroundColor;
        this.indicatorColor = indicatorColor;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj ||
                ((obj instanceof FloatingTabBarColors) &&
                        Color.equals_impl0(this.backgroundColor, ((FloatingTabBarColors) obj).backgroundColor) && Color.equals_impl0(this.accessoryBackgroundColor, ((FloatingTabBarColors) obj).accessoryBackgroundColor) && Color.equals_impl0(this.indicatorColor, ((FloatingTabBarColors) obj).indicatorColor));
    }

    @Override
    public final int hashCode() {
        // Result is (background * 31 + accessory) * 31 + indicator, using each Long.hashCode.
        return Long.hashCode(this.indicatorColor) +
                Scale$$ExternalSyntheticOutline0.m(Long.hashCode(this.backgroundColor) * 31,
                        31,
                        this.accessoryBackgroundColor);
    }

    @Override
    public final String toString() {
        return "FloatingTabBarColors(backgroundColor=" +
                Color.toString_impl(this.backgroundColor) +
                ", accessoryBackgroundColor=" +
                Color.toString_impl(this.accessoryBackgroundColor) +
                ", indicatorColor=" +
                Color.toString_impl(this.indicatorColor) +
                ")";
    }
}
