/*
 * Immutable value of three packed Compose color longs for background, accessory background and
 * indicator, with value equality over all three.
 */
package com.valrenix.floatingtabbar;

import androidx.compose.ui.graphics.Color;

/**
 * Holds three packed color longs. Equality compares the packed values, and hashCode must
 * cover the same three fields.
 */
public final class FloatingTabBarColors {
    public final long accessoryBackgroundColor;

    public final long backgroundColor;

    public final long indicatorColor;

    /**
     * Arguments run background, accessory, indicator, which is not the field declaration order.
     * Because every parameter is a long, passing them in the wrong order compiles and silently
     * swaps colors.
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
                        this.backgroundColor == ((FloatingTabBarColors) obj).backgroundColor && this.accessoryBackgroundColor == ((FloatingTabBarColors) obj).accessoryBackgroundColor && this.indicatorColor == ((FloatingTabBarColors) obj).indicatorColor);
    }

    @Override
    public final int hashCode() {
        // Computes (background*31 + accessory)*31 + indicator over Long.hashCode; field hashes 1,
        // 2 and 3 give (31+2)*31+3 = 1026.
        return Long.hashCode(this.indicatorColor) +
                (Long.hashCode(this.backgroundColor) * 31 + Long.hashCode(this.accessoryBackgroundColor)) * 31;
    }

    @Override
    public final String toString() {
        // Prints each raw packed long in hex, not a formatted color.
        return "FloatingTabBarColors(backgroundColor=" +
                Long.toHexString(this.backgroundColor) +
                ", accessoryBackgroundColor=" +
                Long.toHexString(this.accessoryBackgroundColor) +
                ", indicatorColor=" +
                Long.toHexString(this.indicatorColor) +
                ")";
    }
}
