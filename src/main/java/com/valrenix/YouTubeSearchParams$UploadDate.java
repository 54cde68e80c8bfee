/*
 * Upload-date filters, carrying the ints 1 to 5 in declaration order, read through value.
 */
package com.valrenix;

public enum YouTubeSearchParams$UploadDate {
    LAST_HOUR(1),
    TODAY(2),
    THIS_WEEK(3),
    THIS_MONTH(4),
    THIS_YEAR(5);
    public final int value;
    YouTubeSearchParams$UploadDate(int value) {
        this.value = value;
    }
}
