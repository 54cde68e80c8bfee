// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.exceptions;

public class SignInConfirmNotBotException extends ContentNotAvailableException {
    public SignInConfirmNotBotException(String message) {
        super(message);
    }
}
