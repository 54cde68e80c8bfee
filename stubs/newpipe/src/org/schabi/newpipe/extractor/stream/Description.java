// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

/** A video's description; YouTube's player answer gives it as plain text. */
public final class Description {
    public static final int HTML = 1;
    public static final int PLAIN_TEXT = 3;

    private final String content;
    private final int type;

    public Description(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
