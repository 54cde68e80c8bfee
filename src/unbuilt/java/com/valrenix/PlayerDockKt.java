package com.valrenix;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

/**
 * The player's dock, provided through composition rather than passed down.
 */
public abstract class PlayerDockKt {
    /**
     * Static local: providing a new value recomposes the provider's whole subtree.
     */
    public static final StaticProvidableCompositionLocal LocalPlayerDock = new StaticProvidableCompositionLocal(new Net$$ExternalSyntheticLambda0(6));
}
