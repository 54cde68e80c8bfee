// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

/** One progressive media file of a video: its URL and what its itag says. */
public abstract class Stream {
    private final String content;
    private final ItagItem itagItem;

    Stream(String url, ItagItem itagItem) {
        this.content = url;
        this.itagItem = itagItem;
    }

    /** The media URL. */
    public String getContent() {
        return content;
    }

    /** Always true: the content is a URL, not a manifest. */
    public boolean isUrl() {
        return true;
    }

    public DeliveryMethod getDeliveryMethod() {
        return DeliveryMethod.PROGRESSIVE_HTTP;
    }

    /** Null for a container other than MP4 or WebM. */
    public MediaFormat getFormat() {
        return MediaFormat.of(itagItem.mimeType);
    }

    public String getCodec() {
        return itagItem.codec;
    }

    public int getItag() {
        return itagItem.id;
    }

    public ItagItem getItagItem() {
        return itagItem;
    }
}
