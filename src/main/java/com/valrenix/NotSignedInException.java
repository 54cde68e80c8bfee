package com.valrenix;

import java.io.IOException;

/** Thrown when an action needs a signed-in session and there is none. */
public final class NotSignedInException extends IOException {
    /**
     * An IOException, so callers catching I/O failures also catch this.
     */
    public NotSignedInException(String message) {
        super(message);
    }
}
