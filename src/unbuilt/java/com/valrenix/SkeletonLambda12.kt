/*
 * Recomposition entry for a single CommentSkeleton: it replays the stored dimensions, variant and
 * default flags, and recomputes changed flags from the stored ones.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.unit.Dp

internal class SkeletonLambda12(
    private val firstDimension: Dp,
    private val secondDimension: Dp,
    private val variant: Int,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // OR-ing with 1 sets the lowest bit whatever changedFlags held, so 4 becomes 5.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        CommentSkeleton(firstDimension, secondDimension, variant, composer, updateChangedFlags, defaultFlags)
    }
}
