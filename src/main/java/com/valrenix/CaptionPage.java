/*
 * An immutable value type for a time span in milliseconds and its list of lines. Equality, hash
 * and text cover all three fields, and the lines are compared element by element through
 * ArrayList.equals.
 */
package com.valrenix;

import java.util.ArrayList;

/** One page of a caption track: an on-screen time span and its lines. */
public final class CaptionPage {
    public final long startMs;
    public final long endMs;
    /**
     * A raw ArrayList that is stored as given, so later changes made by the caller show up in
     * equals, hashCode and toString.
     */
    public final ArrayList lines;

    public CaptionPage(long startMs, long endMs, ArrayList lines) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.lines = lines;
    }

    @Override
    public final boolean equals(Object o) {
        // Same-instance check first; otherwise both bounds must match exactly and the lists must
        // hold equal elements in the same order.
        if (this != o) {
            if (o instanceof CaptionPage) {
                CaptionPage page = (CaptionPage) o;
                if (startMs == page.startMs && endMs == page.endMs && lines.equals(page.lines)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(startMs);
        result = result * 31 + Long.hashCode(endMs);
        return result * 31 + lines.hashCode();
    }

    @Override
    public final String toString() {
        return "CaptionPage(startMs=" + startMs + ", endMs=" + endMs + ", lines=" + lines + ")";
    }
}
