package com.valrenix;

/** The like state of an item. */
public enum LikeStatus {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    Like,
    Dislike,
    None;
}
