/*
 * Classifies the screen as large or near square from its physical px sides, ordered smaller first
 * by screenSides. It also builds a Compose WindowLayout from the configuration width and the fold
 * posture, and shares it through LocalWindowLayout.
 */
package com.valrenix

import android.app.Activity
import android.graphics.Point
import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker

/** Minimum width that counts as a large screen. */
val WideWindow = 600.dp
/**
 * Converts the shorter side to dp: 1080 px at density 2.625 is about 411 dp, which is below 600,
 * so the screen is not large.
 */
fun onLargeScreen(activity: Activity): Boolean =
    screenSides(activity).first / activity.resources.displayMetrics.density >= WideWindow.value

/** Largest ratio of the longer screen side to the shorter one (4:3) that still counts as square-ish. */
val SquareScreenRatio = 4f / 3f

/**
 * Passes when the longer side is at most 4/3 of the shorter plus half a pixel: 1800 by 2200 passes
 * because 2200 ≤ 2400.5. A zero shorter side fails.
 */
fun onSquareScreen(activity: Activity): Boolean =
    screenSides(activity).let { it.first > 0 && it.second <= it.first * SquareScreenRatio + 0.5f }

/** Screen sides in px, smaller first. */
fun screenSides(activity: Activity): Pair<Int, Int> {
    // API 30 and up reads the maximum window bounds, while older versions read the display's real
    // size.
    val sides = if (Build.VERSION.SDK_INT >= 30)
        activity.windowManager.maximumWindowMetrics.bounds.let { it.width() to it.height() }
    else
        Point().also { activity.windowManager.defaultDisplay.getRealSize(it) }.let { it.x to it.y }
    return minOf(sides.first, sides.second) to maxOf(sides.first, sides.second)
}

val LocalWindowLayout = compositionLocalOf { WindowLayout(false, null, null) }

@Composable
fun rememberWindowLayout(activity: Activity): WindowLayout {
    // Uses the configuration's current width in dp, not the shorter physical side that
    // onLargeScreen uses.
    val onLargeScreen = LocalConfiguration.current.screenWidthDp >= WideWindow.value
    val folds = remember(activity) { WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity) }
    val flat by folds.collectAsState(initial = null)
    val posture = flat?.displayFeatures?.filterIsInstance<FoldingFeature>()?.firstOrNull()
    // Recomputed only when the large flag or the fold changes. The hinge centre x is kept only for
    // a vertical fold on a large window.
    return remember(onLargeScreen, posture) {
        val hinge = posture?.bounds
        val vertical = posture?.orientation == FoldingFeature.Orientation.VERTICAL
        WindowLayout(
            onLargeScreen,
            hinge?.exactCenterX()?.takeIf { onLargeScreen && vertical },
            // Vertical extent of a horizontal hinge while the device is half opened (tabletop).
            if (posture != null && posture.state == FoldingFeature.State.HALF_OPENED &&
                posture.orientation == FoldingFeature.Orientation.HORIZONTAL && hinge != null
            ) hinge.top.toFloat()..hinge.bottom.toFloat() else null,
        )
    }
}
