/*
 * Sort orders, each carrying a fixed int in value.
 */
package com.valrenix;

public enum YouTubeSearchParams$SortBy {
    RELEVANCE(0),
    VIEW_COUNT(3);
    public final int value;
    YouTubeSearchParams$SortBy(int value) {
        this.value = value;
    }
}
