package com.valrenix

import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import kotlinx.coroutines.delay

// When the sort popover opens/closes, refresh the content snapshot backdrop.
internal class SortBackdropRefresh(
    private val menuUp: Boolean,
    private val backdrop: SnapshotBackdrop
) {
    suspend operator fun invoke() {
        if (menuUp && isGlassSupported()) {
            backdrop.requests++
        } else {
            // This runs on close, or whenever glass is unsupported. If the run is cancelled during
            // the wait, the cached snapshot is kept.
            delay(400)
            // Drop the cached snapshot.
            backdrop.image = null
            backdrop.generation++
        }
    }
}
