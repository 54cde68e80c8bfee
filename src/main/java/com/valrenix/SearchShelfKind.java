package com.valrenix;

/**
 * The kind of shelf shown in search results.
 */
public enum SearchShelfKind {
    /**
     * Keep this order fixed, since ordinal() and values() follow declaration order.
     */
    SHORTS,
    VIDEOS,
    POSTS,
}
