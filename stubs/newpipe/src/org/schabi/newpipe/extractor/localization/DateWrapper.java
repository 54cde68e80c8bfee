// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.localization;

import java.time.OffsetDateTime;

/** An exact date, as YouTube gives it for a video's publication. */
public final class DateWrapper {
    private final OffsetDateTime date;

    public DateWrapper(OffsetDateTime date) {
        this.date = date;
    }

    public OffsetDateTime offsetDateTime() {
        return date;
    }
}
