// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.List;

/**
 * Names a list: a search (id = the query, content filters such as "videos") or a channel tab (id = the
 * channel id, content filter = the tab, such as {@code ChannelTabs.VIDEOS}).
 */
public class ListLinkHandler {
    private final String id;
    private final List<String> contentFilters;

    public ListLinkHandler(String id, List<String> contentFilters) {
        this.id = id;
        this.contentFilters = contentFilters;
    }

    public String getId() {
        return id;
    }

    public List<String> getContentFilters() {
        return contentFilters;
    }
}
