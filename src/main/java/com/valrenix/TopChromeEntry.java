package com.valrenix;

/**
 * Content staged for the top chrome.
 */
public final class TopChromeEntry {
    /**
     * A plain field, not snapshot state, so replacing it causes no recomposition. Holds the bar
     * as a {@code @Composable () -> Unit}.
     */
    public Object content;
}
