/*
 * Stores the opposite of the captured expanded value for shelfIndex, so a click toggles that
 * shelf.
 */
package com.valrenix

import androidx.compose.runtime.snapshots.SnapshotStateMap

class ChannelExternalSyntheticLambda80(
    val expandedShelves: SnapshotStateMap<Int, Boolean>,
    val shelfIndex: Int,
    val expanded: Boolean
) : Function0<Unit> {
    override fun invoke() {
        expandedShelves.put(shelfIndex, !expanded)
    }
}
