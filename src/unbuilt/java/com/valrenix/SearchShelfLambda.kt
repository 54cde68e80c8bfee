/*
 * Renders one search shelf: when invoked with a Composer, it forwards the shelf, both flags, and
 * the video and playlist callbacks to SearchShelfBlock in constructor order.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import kotlin.Unit

class SearchShelfLambda(
    private val shelf: SearchHit.Shelf,
    private val first: Boolean,
    private val second: Boolean,
    private val onFirst: (VideoItem) -> Unit,
    private val onSecond: (PlaylistSummary) -> Unit,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int): Unit {
        // The last argument is the changed-flags mask computed by updateChangedFlags(1).
        SearchPageKt.SearchShelfBlock(
            shelf,
            first,
            second,
            onFirst,
            onSecond,
            p1,
            AnchoredGroupPath.updateChangedFlags(1)
        )
    }
}
