/*
 * Search content types, each tied to a fixed int read through value.
 */
package com.valrenix;

public enum YouTubeSearchParams$ContentType {
    VIDEO(1),
    CHANNEL(2),
    PLAYLIST(3),
    MOVIE(4),
    SHORTS(9);
    public final int value;
    YouTubeSearchParams$ContentType(int value) {
        this.value = value;
    }
}
