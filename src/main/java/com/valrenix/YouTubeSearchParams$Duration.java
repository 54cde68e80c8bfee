/*
 * Duration filters, each carrying a fixed int. The ints don't follow declaration order.
 */
package com.valrenix;

public enum YouTubeSearchParams$Duration {
    UNDER_3_MINUTES(4),
    THREE_TO_20_MINUTES(5),
    OVER_20_MINUTES(2);
    public final int value;
    YouTubeSearchParams$Duration(int value) {
        this.value = value;
    }
}
