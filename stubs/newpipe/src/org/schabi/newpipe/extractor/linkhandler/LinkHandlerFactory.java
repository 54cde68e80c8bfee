// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.linkhandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

/** Reads the video id out of a YouTube video URL (watch?v=, youtu.be/, /shorts/, /embed/, /live/). */
public final class LinkHandlerFactory {
    private static final Pattern ID = Pattern.compile(
            "^https?://(?:[a-z0-9-]+\\.)*(?:youtube\\.com|youtu\\.be|youtube-nocookie\\.com)/"
                    + "(?:(?:watch)?\\?(?:.*&)?v=|shorts/|embed/|live/)?([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

    public String getId(String url) throws ExtractionException {
        Matcher m = ID.matcher(url == null ? "" : url);
        if (!m.find()) throw new ExtractionException("Not a YouTube video URL: " + url);
        return m.group(1);
    }
}
