// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor;

import java.util.List;

/** One entry of a result list (search results, related videos). */
public abstract class InfoItem {
    private final String name;
    private final String url;
    private final List<Image> thumbnails;

    protected InfoItem(String name, String url, List<Image> thumbnails) {
        this.name = name;
        this.url = url;
        this.thumbnails = thumbnails;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
