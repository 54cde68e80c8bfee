// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.channel.tabs;

/** Content filters naming a channel's tabs: the last path segment of the tab's URL. */
public final class ChannelTabs {
    public static final String VIDEOS = "videos";

    private ChannelTabs() {
    }
}
