// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.exceptions;

public class PrivateContentException extends ContentNotAvailableException {
    public PrivateContentException(String message) {
        super(message);
    }
}
