// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.services.youtube.extractors;

/**
 * Holds the switch for fetching streams as YouTube's iOS client. This stand-in always asks as the
 * WEB client, so the flag is only kept.
 */
public final class YoutubeStreamExtractor {
    private static boolean fetchIosClient;

    private YoutubeStreamExtractor() {
    }

    public static void setFetchIosClient(boolean fetch) {
        fetchIosClient = fetch;
    }
}
