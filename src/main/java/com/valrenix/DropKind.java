package com.valrenix;

/** Which dropdown menu is shown. */
public enum DropKind {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    Quality,
    Speed,
    Captions;
}
