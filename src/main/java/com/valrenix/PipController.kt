/*
 * Manages picture-in-picture for a Compose player activity. It exposes whether the window is
 * floating as Compose state, sets up automatic entry, and reports when the floating window is
 * dismissed. AutoEnter sends the parameters built by params to the system. On Android 12 and later
 * it does this ahead of time; on older versions it enters when the user leaves the app. Bind must
 * be in composition for active to follow system changes, because only its listener writes that
 * state.
 */
package com.valrenix

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Rect
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle

/** Controla a entrada e o estado da janela flutuante do player. */
class PipController(val activity: ComponentActivity) {

    /**
     * Seeded from the activity at construction; afterwards only Bind's listener updates it.
     */
    private val activeState = mutableStateOf(activity.isInPictureInPictureMode)
    val active: Boolean get() = activeState.value

    val supported: Boolean =
        activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /** Retângulo do vídeo, usado como dica de origem da janela flutuante. */
    var videoBounds: Rect? = null

    /**
     * Do Android 12 em diante o sistema encolhe a janela sozinho, com
     * auto-enter. Antes disso, a entrada acontece quando o usuário sai do app.
     */
    @Composable
    fun AutoEnter(wanted: Boolean, videoAspect: Float) {
        // Without the system feature, neither path sets parameters or registers a listener.
        if (!supported) return
        // The older-version Runnable reads these holders, so it sees the current values without
        // being re-registered on each recomposition.
        val latestWanted = rememberUpdatedState(wanted)
        val latestAspect = rememberUpdatedState(videoAspect)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Re-sends the parameters whenever wanted or the aspect ratio changes, so a change
            // that turns auto-enter off also reaches the system.
            LaunchedEffect(wanted, videoAspect) {
                activity.setPictureInPictureParams(
                    params(videoAspect)
                        .setAutoEnterEnabled(wanted)
                        .build(),
                )
            }
        } else {
            DisposableEffect(activity) {
                val listener = Runnable {
                    if (latestWanted.value) {
                        activity.enterPictureInPictureMode(params(latestAspect.value).build())
                    }
                }
                activity.addOnUserLeaveHintListener(listener)
                onDispose { activity.removeOnUserLeaveHintListener(listener) }
            }
        }
    }

    /** Liga o estado ao sistema e avisa em que altura a janela some de vez. */
    @Composable
    fun Bind(onClosed: () -> Unit) {
        DisposableEffect(activity) {
            val listener = Consumer<PictureInPictureModeChangedInfo> { info ->
                activeState.value = info.isInPictureInPictureMode
                // Leaving picture-in-picture while the activity is below STARTED means the window
                // was closed, not expanded back into the app.
                if (!info.isInPictureInPictureMode &&
                    !activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    onClosed()
                }
            }
            activity.addOnPictureInPictureModeChangedListener(listener)
            onDispose { activity.removeOnPictureInPictureModeChangedListener(listener) }
        }
    }

    fun params(videoAspect: Float): PictureInPictureParams.Builder {
        // Clamped to the aspect range the platform accepts; for example, 3.0 becomes 2.38 and then
        // Rational(2380, 1000).
        val aspect = videoAspect.coerceIn(0.42f, 2.38f)
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(Rational((aspect * 1000).toInt(), 1000))
        // Float bounds are truncated to whole pixels, and the hint is skipped while videoBounds is
        // null.
        videoBounds?.let { r ->
            builder.setSourceRectHint(
                android.graphics.Rect(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt()),
            )
        }
        // Returned unbuilt so AutoEnter can add the auto-enter flag before calling build.
        return builder
    }
}
