/*
 * Search features, each tied to a fixed int. Unlike the sibling enums, the int is held in field,
 * not value.
 */
package com.valrenix;

public enum YouTubeSearchParams$Feature {
    HD(4),
    SUBTITLES(5),
    CREATIVE_COMMONS(6),
    THREE_D(7),
    LIVE(8),
    PURCHASED(9),
    FOUR_K(14),
    THREE_SIXTY(15),
    LOCATION(23),
    HDR(25),
    VR180(26);
    public final int field;
    YouTubeSearchParams$Feature(int field) {
        this.field = field;
    }
}
