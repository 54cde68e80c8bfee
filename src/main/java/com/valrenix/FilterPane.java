package com.valrenix;

/** The filter-list page; Root is the full list, the rest are the row pages' submenus. */
public enum FilterPane {
    /**
     * Reordering entries changes ordinal() values for any code relying on them.
     */
    Root,
    Type,
    Duration,
    Upload,
    Watch,
    Sort,
    Features;
}
