package com.valrenix;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

/** The videos and channels the user has dismissed. */
public abstract class Dismissed {
    /**
     * Snapshot maps, so Compose readers see additions and removals and recompose.
     */
    public static final SnapshotStateMap videos = new SnapshotStateMap();
    public static final SnapshotStateMap channels = new SnapshotStateMap();
}
