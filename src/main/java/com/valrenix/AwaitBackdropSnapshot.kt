package com.valrenix

import androidx.compose.runtime.snapshotFlow
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import kotlinx.coroutines.flow.first

/** Suspends until the backdrop has produced a snapshot. */
internal suspend fun awaitBackdropSnapshot(still: SnapshotBackdrop): Boolean =
    snapshotFlow { still.image != null }.first { it }
