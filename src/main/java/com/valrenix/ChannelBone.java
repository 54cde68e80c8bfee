package com.valrenix;

/** The skeleton placeholder layouts for channel content. */
public enum ChannelBone {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    VideoRow,
    VideoCard,
    Shorts,
    PlaylistRow,
    PlaylistCard,
    Post;
}
