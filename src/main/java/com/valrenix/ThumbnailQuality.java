package com.valrenix;

/**
 * How large the feed's thumbnails are asked for.
 */
public enum ThumbnailQuality {
    /**
     * Declared from the largest request down to OFF. Keep this order fixed.
     */
    HIGH,
    MEDIUM,
    LOW,
    OFF,
}
