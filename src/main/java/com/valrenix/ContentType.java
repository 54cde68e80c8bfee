package com.valrenix;

/** The content kinds. */
public enum ContentType {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    ALL,
    VIDEOS,
    SHORTS,
    CHANNELS,
    PLAYLISTS,
    MOVIES,
    LIVE;
}
