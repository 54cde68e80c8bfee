/*
 * IOException that keeps only the HTTP status from YouTube and picks its message by code.
 */
package com.valrenix;

import com.harshguruji.yt.R;

import java.io.IOException;

/** YouTube answered with an HTTP error; only the status code is kept. */
public final class YouTubeRefusedException extends IOException {
    public final int code;

    public YouTubeRefusedException(int code) {
        // Only 401 and 403 get the sign-in-again text. Any other code, for example 500, gets the
        // plain "returned" text.
        super(code == 401 || code == 403
                ? "YouTube rejected the session (" + code + "). Try signing in again."
                : "YouTube returned " + code);
        this.code = code;
    }

    @Override
    public String getLocalizedMessage() {
        // Uses the same split as the constructor, but reads string resources so the text follows
        // the app's language.
        return (code == 401 || code == 403)
                ? JsonHelpersKt.str(R.string.app_error_session_rejected, String.valueOf(code))
                : JsonHelpersKt.str(R.string.app_error_youtube_returned, String.valueOf(code));
    }
}
