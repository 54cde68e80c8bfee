package com.valrenix;

/** The like state of an item. */
public enum LikeStatus {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    Like,
    Dislike,
    None;

    /** Reads YouTube's wire name (LIKE, DISLIKE, INDIFFERENT); anything else is None. */
    public static LikeStatus fromWire(String wire) {
        switch (wire) {
            case "LIKE": return Like;
            case "DISLIKE": return Dislike;
            default: return None;
        }
    }
}
