// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

/** How a stream is fetched: every stream of this stand-in is one progressive HTTP file. */
public enum DeliveryMethod {
    PROGRESSIVE_HTTP
}
