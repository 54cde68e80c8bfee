// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.exceptions;

/** YouTube asked for a captcha (HTTP 429): the client is being rate limited. */
public class ReCaptchaException extends ExtractionException {
    public ReCaptchaException(String message, String url) {
        super(message + ": " + url);
    }
}
