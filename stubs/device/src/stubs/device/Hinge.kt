/*
 * Stand-in for a foldable phone's hinge, written for this project: Robolectric's window manager
 * reports no fold, so this one reports what a foldable's does (Jetpack WindowManager's layout
 * info): flat, or half opened with a horizontal hinge (tabletop). Fit it before the app starts.
 */
package stubs.device

import android.app.Activity
import android.graphics.Rect
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.flow.MutableStateFlow

object Hinge {
    private var layout = MutableStateFlow(WindowLayoutInfo(emptyList()))

    /**
     * Puts the stand-in hinge in place of the phone's, lying flat. Each fit is a new phone: the
     * windows of an earlier one (an earlier test's, left open in this process) keep the old hinge
     * and do not fold with this one.
     */
    fun fit() {
        layout = MutableStateFlow(WindowLayoutInfo(emptyList()))
        WindowInfoTracker.overrideDecorator(object : WindowInfoTrackerDecorator {
            override fun decorate(tracker: WindowInfoTracker) = object : WindowInfoTracker {
                override fun windowLayoutInfo(activity: Activity) = layout
            }
        })
    }

    /** Gives the phone's own window manager back. */
    fun remove() = WindowInfoTracker.reset()

    /** Half opens the phone (tabletop): a horizontal hinge across [width] px from [top] to [bottom] px. */
    fun halfOpen(top: Int, bottom: Int, width: Int) {
        layout.value = WindowLayoutInfo(listOf(object : FoldingFeature {
            override val bounds = Rect(0, top, width, bottom)
            override val isSeparating = true
            override val occlusionType = FoldingFeature.OcclusionType.NONE
            override val orientation = FoldingFeature.Orientation.HORIZONTAL
            override val state = FoldingFeature.State.HALF_OPENED
        }))
    }

    /** Opens the phone flat: no fold to report. */
    fun flat() {
        layout.value = WindowLayoutInfo(emptyList())
    }
}
