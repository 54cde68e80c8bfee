// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor;

/** A thumbnail, avatar or banner; width 0 when unknown. */
public final class Image {
    private final String url;
    private final int width;

    public Image(String url, int width) {
        this.url = url;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }
}
