package com.valrenix;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.unit.Velocity;

import kotlin.coroutines.Continuation;

/**
 * Consumes all leftover scroll and fling, so none of it reaches the parent.
 */
public final class SwallowMenuScroll implements NestedScrollConnection {
    public static final SwallowMenuScroll INSTANCE = new SwallowMenuScroll();
    @Override
    public long onPostScroll_DzOQY0M(long consumed, long available, int source) {
        // Returning all of available marks it consumed, so ancestors see no leftover scroll.
        return available;
    }
    @Override
    public Object onPostFling_RZ2iAVY(long consumed, long available, Continuation continuation) {
        // Flings work the same way: the whole remaining velocity counts as used.
        return new Velocity(available);
    }
}
