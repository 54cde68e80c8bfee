// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor;

public final class ServiceList {
    /** The only service of this stand-in. */
    public static final StreamingService YouTube = new StreamingService();

    private ServiceList() {
    }
}
