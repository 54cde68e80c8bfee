package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.Job

/**
 * The mini player's drag ([MiniPlayerPullGestureHandler]): pulled up it drags the player sheet
 * open through [motion]; pulled down it drops the mini player, which runs [onDismiss] when it
 * goes far or fast enough. Unless pinned, the element follows the finger: lifted with an eased
 * rubber band while pulled, moved down while dropped. (ScreensKtExternalSyntheticLambda5 kind 4
 * is the decompiled form of this modifier.)
 */
@Composable
fun Modifier.playerSheetMiniArtGesture(motion: PlayerSheetMotion?, onDismiss: (() -> Unit)?): Modifier {
    // The handler reads the latest callbacks through these.
    val currentDismiss = remember { mutableStateOf(onDismiss) }.apply { value = onDismiss }
    val currentPull = remember { mutableStateOf(motion) }.apply { value = motion }
    // While the sheet is open or on its way, the mini player is pinned: it cannot be dropped.
    val pinMini = remember { derivedStateOf { currentPull.value.let { it != null && it.dock.openFraction() > 0f } } }
    val scope = rememberCoroutineScope()
    val settle = remember { arrayOfNulls<Job>(1) }
    val drop = remember { mutableFloatStateOf(0f) }
    val lift = remember { mutableFloatStateOf(0f) }
    val gestures = remember {
        MiniPlayerPullGestureHandler(currentDismiss, currentPull, pinMini, scope, settle, drop, lift)
    }
    return this
        .graphicsLayer {
            // A pinned mini player stays where it is.
            translationY = if (!pinMini.value) drop.floatValue - lift.floatValue else 0f
        }
        .pointerInput(Unit, gestures)
}
