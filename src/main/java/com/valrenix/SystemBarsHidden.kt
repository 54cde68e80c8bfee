package com.valrenix

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Height of the mini-player where it sits on the bar: the list padding grows by it plus [MiniGap]
 * while playing (ListBottomPlaying - ListBottomIdle = 62 + 8).
 */
val MiniHeight = 62.dp

/**
 * Hides the activity's system bars while [hidden]; leaving the state, or leaving composition,
 * shows them again. A swipe brings them back briefly, as in the player sheet's dialog.
 */
@Composable
fun SystemBarsHidden(hidden: Boolean) {
    val window = (LocalContext.current as? Activity)?.window
    DisposableEffect(window, hidden) {
        val controller = window?.let { WindowInsetsControllerCompat(it, it.decorView) }
        if (hidden && controller != null) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
        onDispose { if (hidden) controller?.show(WindowInsetsCompat.Type.systemBars()) }
    }
}
