// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor;

/** Container of a stream, from the MIME type YouTube gives: video/mp4, video/webm, audio/mp4, audio/webm. */
public enum MediaFormat {
    MPEG_4, WEBM, M4A, WEBMA;

    /** The format for a MIME type without parameters; null when it is none of the four. */
    public static MediaFormat of(String mimeType) {
        switch (mimeType) {
            case "video/mp4": return MPEG_4;
            case "video/webm": return WEBM;
            case "audio/mp4": return M4A;
            case "audio/webm": return WEBMA;
            default: return null;
        }
    }
}
