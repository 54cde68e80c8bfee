package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

/**
 * Shows the now-playing sheet using the player, dock and guide state.
 */
class MainActivityLambda47(
    private val pipController: PipController,
    private val flag: Boolean,
    private val playerState: PlayerState,
    private val playerSheetMotion: PlayerSheetMotion,
    private val playerDock: PlayerDock,
    private val flag1: Boolean,
    private val orientationController: OrientationController,
    private val scale: Dp,
    private val stateA: MutableState<Boolean>,
    private val stateB: MutableState<VideoItem?>,
    private val stateC: MutableState<HeldItem?>
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        if (!composer.shouldExecute(flags and 1, flags and 3 != 2)) {
            composer.skipToGroupEnd()
        } else {
            val guideVisible = stateA.value
            // In picture-in-picture the sheet stays hidden even while stateA is true.
            val sheetVisible = guideVisible && !pipController.active
            val playerChanged = composer.changed(playerState)
            var openOrToggle = composer.rememberedValue()
            // Bound to the current playerState and rebound when that instance changes.
            if (playerChanged || openOrToggle == Composer.Empty) {
                val open: (VideoItem) -> Unit = playerState::open
                openOrToggle = open
                composer.updateRememberedValue(openOrToggle)
            }
            var guideExpand = composer.rememberedValue()
            // Created once. It captures the stateA object, not its value, so later changes are
            // still seen.
            if (guideExpand == Composer.Empty) {
                guideExpand = PlayerUiKtLambda34(stateA, 17)
                composer.updateRememberedValue(guideExpand)
            }
            val shortsChanged = composer.changed(flag) or
                composer.changed(orientationController) or
                composer.changed(playerState)
            var guideShorts = composer.rememberedValue()
            // Rebuilt when flag, orientationController or playerState changes, because all three
            // are captured.
            if (shortsChanged || guideShorts == Composer.Empty) {
                guideShorts = ShortsKtLambda24(
                    flag,
                    orientationController,
                    playerState,
                    5
                )
                composer.updateRememberedValue(guideShorts)
            }
            val sheetBottom = scale + NavHeight + PageGutter
            val queuedVideo = stateB.value
            // The queued video is passed only while stateA is true. Otherwise null is passed, but
            // stateB keeps its value.
            val item = if (stateA.value) queuedVideo else null
            val held = stateC.value
            var queueClose = composer.rememberedValue()
            // Created once, since it only captures the stateB object.
            if (queueClose == Composer.Empty) {
                queueClose = PlayerUiKtLambda34(stateB, 19)
                composer.updateRememberedValue(queueClose)
            }
            NowPlayingSheet(
                sheetVisible,
                flag,
                playerState,
                playerSheetMotion,
                playerDock,
                flag1,
                openOrToggle as (VideoItem) -> Unit,
                guideExpand as () -> Unit,
                guideShorts as () -> Unit,
                sheetBottom,
                item,
                held,
                queueClose as () -> Unit,
                composer,
                12610560
            )
        }
    }
}
