package com.valrenix;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Content staged for the top chrome.
 */
public final class TopChromeEntry {
    /**
     * A plain field, not snapshot state, so replacing it causes no recomposition.
     */
    public ComposableLambdaImpl content;
}
