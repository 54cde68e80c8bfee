package com.valrenix;

/** The kinds of animated flourish. */
public enum Flourish {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    Pop,
    Droop,
    Ring,
    Drop;
}
