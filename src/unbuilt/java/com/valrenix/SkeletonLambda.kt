/*
 * Restart lambdas that call their composable again with the arguments they captured and the
 * composer they are given. Each ORs 1 into the saved changed flags and passes the result through
 * updateChangedFlags. The force argument is never read.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

// Restarts ChannelTabSkeleton when its scope is recomposed.
class SkeletonLambda(
    private val bone: ChannelBone,
    private val watchHistory: Boolean,
    private val changed: Int,
) : Function2<ComposerImpl, Int, kotlin.Unit> {
    override fun invoke(composer: ComposerImpl, force: Int) {
        // The captured bone and watchHistory are passed unchanged, so a restart reuses the values
        // from the call that created this lambda.
        ChannelTabSkeleton(bone, watchHistory, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}

// Restarts FilterSearch when its scope is recomposed.
class FilterSearchRestart(
    private val active: Boolean,
    private val onClick: () -> kotlin.Unit,
    private val changed: Int,
) : Function2<ComposerImpl, Int, kotlin.Unit> {
    override fun invoke(composer: ComposerImpl, force: Int) {
        FilterSearch(active, onClick, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}
