package com.valrenix

import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration

class OrientationController(private val activity: ComponentActivity) {

    enum class Forced { Landscape, Portrait }

    private var playerOpen = false
    var forced by mutableStateOf<Forced?>(null)
    var multiWindow by mutableStateOf(activity.isInMultiWindowMode)
        internal set
    var largeScreen by mutableStateOf(onLargeScreen(activity))
        private set
    var paneFullscreen by mutableStateOf<Boolean?>(null)
    var squareScreen by mutableStateOf(onSquareScreen(activity))
        private set

    /** Fullscreen while in portrait on a compact screen; cleared once landscape or multi-window
     *  takes over. */
    var portraitFullscreen by mutableStateOf(false)

    /**
     * Whether the open player is shown fullscreen, given the current window mode and
     * orientation.
     */
    fun showsFullscreen(playerOpen: Boolean, landscape: Boolean): Boolean = when {
        !playerOpen -> false
        // In multi-window an explicit pane choice wins and null falls back to the orientation; on
        // a large screen null means not fullscreen.
        multiWindow -> paneFullscreen ?: landscape
        largeScreen -> paneFullscreen == true
        else -> landscape || portraitFullscreen
    }

    /** Leaves fullscreen, as the fullscreen button does: out of pane or portrait fullscreen, else back to portrait. */
    fun dismiss() {
        when {
            multiWindow || largeScreen -> paneFullscreen = false
            portraitFullscreen -> portraitFullscreen = false
            else -> forced = Forced.Portrait
        }
    }

    private val listener = object : OrientationEventListener(activity) {
        override fun onOrientationChanged(degrees: Int) {
            if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) return
            // Degrees run clockwise from the natural upright position. The gaps between these
            // ranges are dead zones, so a tilt partway between the two orientations releases
            // neither lock.
            val landscapeSide = degrees in 60..120 || degrees in 240..300
            val portraitUp = degrees <= 30 || degrees >= 330
            when {
                // A landscape lock is released only when system auto-rotate is on; a missing
                // setting reads as 0 and keeps the lock. Either lock clears once the device
                // physically matches it.
                forced == Forced.Landscape && landscapeSide && Settings.System.getInt(
                    activity.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION,
                    0,
                ) == 1 -> forced = null
                forced == Forced.Portrait && portraitUp -> forced = null
            }
        }
    }

    /**
     * Keeps the orientation state in sync with whether a player is open and whether it is in
     * landscape, and applies the resulting orientation to the activity.
     */
    @Composable
    fun Bind(playerOpen: Boolean, landscape: Boolean) {
        // Keyed on Unit, so both listeners are registered once while Bind is composed and removed
        // on dispose.
        DisposableEffect(Unit) {
            val multiWindowListener = MultiWindowModeListener(this@OrientationController)
            listener.enable()
            activity.addOnMultiWindowModeChangedListener(multiWindowListener)
            onDispose {
                listener.disable()
                activity.removeOnMultiWindowModeChangedListener(multiWindowListener)
            }
        }

        // Pane fullscreen only applies on a large screen outside multi-window; portrait
        // fullscreen is dropped once in landscape or multi-window.
        LaunchedEffect(landscape, multiWindow) {
            if (multiWindow || !largeScreen) paneFullscreen = null
            if (landscape || multiWindow) portraitFullscreen = false
        }

        // Recompute the screen sides whenever the screen size or density changes.
        val configuration = LocalConfiguration.current
        val screenSides = remember(
            configuration.screenWidthDp,
            configuration.screenHeightDp,
            configuration.densityDpi,
        ) { screenSides(activity) }

        // Fullscreen state from the last composition, carried into pane mode when the screen
        // becomes large.
        val wasFullscreen = remember { booleanArrayOf(false) }

        // On a new screen geometry, drop any forced orientation and re-read the screen class.
        LaunchedEffect(screenSides) {
            forced = null
            val onLarge = onLargeScreen(activity)
            // takeIf keeps only true, so a non-fullscreen state becomes null rather than an
            // explicit false. This runs only on the change from compact to large.
            if (onLarge && !largeScreen) paneFullscreen = wasFullscreen[0].takeIf { it }
            largeScreen = onLarge
            squareScreen = onSquareScreen(activity)
        }

        // Remember the fullscreen state shown in this composition.
        SideEffect { wasFullscreen[0] = showsFullscreen(playerOpen, landscape) }

        LaunchedEffect(playerOpen, forced, multiWindow, largeScreen) {
            this@OrientationController.playerOpen = playerOpen
            if (!playerOpen) {
                // Once the player closes, reset forced orientation and fullscreen state.
                forced = null
                paneFullscreen = null
                portraitFullscreen = false
            }
            // Multi-window and large screens are checked before playerOpen, so the orientation
            // stays unspecified even with no player. Otherwise a closed player pins portrait, and
            // an open player with no lock follows the user's rotation setting.
            activity.requestedOrientation = when {
                // Leave orientation to the system in multi-window or on large screens.
                multiWindow || largeScreen -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                !playerOpen -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                forced == Forced.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                forced == Forced.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else -> ActivityInfo.SCREEN_ORIENTATION_USER
            }
        }
    }
}
