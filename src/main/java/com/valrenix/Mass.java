package com.valrenix;

public abstract class Mass {
    // Two floats packed into one long: 11.64 in the high 32 bits, 13.42 in the low 32 bits.
    public static final long like;

    static {
        Float.floatToRawIntBits(12.97F);
        Float.floatToRawIntBits(11.97F);
        long high = Float.floatToRawIntBits(11.64F);
        // Mask the low half so a negative bit pattern cannot sign-extend over the high 32 bits.
        like = Float.floatToRawIntBits(13.42F) & 0xffffffffL | high << 32;
        Float.floatToRawIntBits(11.74F);
        Float.floatToRawIntBits(11.12F);
        Float.floatToRawIntBits(13.38F);
        Float.floatToRawIntBits(11.9F);
    }
}
