/*
 * An immutable value type holding a dark flag and six colours stored as raw longs, not Color
 * objects. Equality and hashing are field by field over all seven values, so two instances match
 * only when every colour's bits and the flag are the same.
 */
package com.valrenix;

import androidx.compose.ui.graphics.Color;

/** Colours an iOS-style popup menu is painted in; [dark] tells which palette they belong to. */
public final class IosMenuColors {
    public final boolean dark;
    /**
     * Each colour is a primitive long, so it is compared with == and printed as a number, not
     * through Color.
     */
    public final long fill;
    public final long rim;
    public final long label;
    public final long secondaryLabel;
    public final long separator;
    public final long pressed;

    public IosMenuColors(boolean dark, long fill, long rim, long label, long secondaryLabel, long separator,
            long pressed) {
        this.dark = dark;
        this.fill = fill;
        this.rim = rim;
        this.label = label;
        this.secondaryLabel = secondaryLabel;
        this.separator = separator;
        this.pressed = pressed;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof IosMenuColors) {
                IosMenuColors colors = (IosMenuColors) o;
                // All seven fields must match. The colours are compared by exact bit value, so
                // colours that look alike but are encoded differently are not equal.
                if (dark == colors.dark && (fill == colors.fill) && (rim == colors.rim)
                        && (label == colors.label)
                        && (secondaryLabel == colors.secondaryLabel)
                        && (separator == colors.separator)
                        && (pressed == colors.pressed)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. Each Long.hashCode XORs the
        // long's high and low 32 bits; for example, 0x100000002 hashes to 1 ^ 2 = 3. These are
        // then combined with the usual multiplier of 31.
        int result = Boolean.hashCode(dark);
        result = result * 31 + Long.hashCode(fill);
        result = result * 31 + Long.hashCode(rim);
        result = result * 31 + Long.hashCode(label);
        result = result * 31 + Long.hashCode(secondaryLabel);
        result = result * 31 + Long.hashCode(separator);
        return result * 31 + Long.hashCode(pressed);
    }

    @Override
    public final String toString() {
        // Each colour prints as its packed value in hex.
        String s = Long.toHexString(fill);
        String s1 = Long.toHexString(rim);
        String s2 = Long.toHexString(label);
        String s3 = Long.toHexString(secondaryLabel);
        String s4 = Long.toHexString(separator);
        String s5 = Long.toHexString(pressed);
        // Long.toHexString prints lowercase hex with no prefix and no leading zeros, and treats
        // the value as unsigned. So 0xFF prints as "ff", and a long with its top bit set prints
        // all 16 digits.
        return new StringBuilder("IosMenuColors(dark=").append(dark)
                .append(", fill=").append(s).append(", rim=").append(s1).append(", label=").append(s2)
                .append(", secondaryLabel=").append(s3).append(", separator=").append(s4).append(", pressed=")
                .append(s5).append(")").toString();
    }
}
