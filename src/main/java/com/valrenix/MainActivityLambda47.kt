/*
 * Composes the now-playing sheet from the guide, queue and held-item state. It decides whether the
 * sheet shows, remembers the callbacks the sheet invokes, and computes the sheet's bottom offset
 * as scale plus NavHeight plus PageGutter. The sheet is hidden whenever picture-in-picture is
 * active, even while stateA is true.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp

internal class MainActivityLambda47(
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
        composeWith(composer, flags) {
            val guideVisible = stateA.value
            val sheetVisible = guideVisible && !pipController.active
            // A bound reference to playerState.open, remembered per playerState so the sheet gets
            // a stable callback until the player changes.
            val openOrToggle = remember(playerState) {
                val open: (VideoItem) -> Unit = playerState::open
                open
            }
            val guideExpand = remember { PlayerUiSyntheticLambda34(stateA as MutableState<Any?>, 17) }
            // Rebuilt whenever flag, the orientation controller or the player changes, so the
            // callback sees their current values.
            val guideShorts = remember(flag, orientationController, playerState) {
                ShortsKtExternalSyntheticLambda24(
                    flag,
                    orientationController,
                    playerState,
                    5
                )
            }
            val sheetBottom = scale + NavHeight + PageGutter
            val queuedVideo = stateB.value
            // The queued video is passed only while stateA is true; otherwise the sheet gets null
            // even if stateB holds an item.
            val item = if (stateA.value) queuedVideo else null
            val held = stateC.value
            val queueClose = remember { PlayerUiSyntheticLambda34(stateB as MutableState<Any?>, 19) }
            NowPlayingSheet(
                sheetVisible,
                flag,
                playerState,
                playerSheetMotion,
                playerDock,
                flag1,
                openOrToggle,
                guideExpand as () -> Unit,
                guideShorts as () -> Unit,
                sheetBottom,
                item,
                held,
                queueClose as () -> Unit,
            )
        }
    }
}
