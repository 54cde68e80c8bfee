/*
 * Recomposition entry that calls CommentSkeletons with the stored count and two Dp values,
 * ignoring the incoming changed value and passing flags derived from 1 instead.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.unit.Dp

internal class SkeletonLambda11(
    private val count: Int,
    private val firstDimension: Dp,
    private val secondDimension: Dp,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
        CommentSkeletons(count, firstDimension, secondDimension, composer, updateChangedFlags)
    }
}
