// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.services.youtube.ItagItem;

/** A video file: video-only (adaptive) or with its audio muxed in. */
public final class VideoStream extends Stream {
    private final boolean videoOnly;

    VideoStream(String url, ItagItem itagItem, boolean videoOnly) {
        super(url, itagItem);
        this.videoOnly = videoOnly;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public int getWidth() {
        return getItagItem().width;
    }

    public int getHeight() {
        return getItagItem().height;
    }

    public int getFps() {
        return getItagItem().fps;
    }

    /** In bits per second. */
    public int getBitrate() {
        return getItagItem().bitrate;
    }
}
