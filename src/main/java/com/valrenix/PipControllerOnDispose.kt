package com.valrenix

import android.app.Activity
import android.view.Surface
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer

/**
 * The `onDispose` blocks of the disposable effects in [LiveLambda2]; [id] picks the one that undoes
 * what its effect set up with [first] and [second].
 */
class PipControllerOnDispose(
    private val first: Any?,
    private val second: Any?,
    private val id: Int,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (id) {
            // The listener kind 13 added to the activity.
            0 -> (first as PipController).activity.removeOnPictureInPictureModeChangedListener(
                second as Consumer<PictureInPictureModeChangedInfo>,
            )
            // Kind 6 added the entry and bumped the tick; both are undone the same way.
            10 -> {
                val host = first as TopChromeHost
                host.entries.remove(second)
                host.tick = host.tick + 1
            }
            // Kind 7: the Shorts state stops its upkeep when the activity's effect leaves.
            11 -> {
                first as Activity
                (second as ShortsState).detach()
            }
            // The lifecycle observer BellDispatcher kind 2 added.
            12 -> (first as androidx.lifecycle.Lifecycle).removeObserver(second as androidx.lifecycle.LifecycleObserver)
            // Kind 14 handed the dock the sheet motion's position.
            16 -> (first as PlayerDock).sheetOffset = null
            // Kind 15 attached the player; playback goes on in the service.
            18 -> (first as PlayerState).detach()
            // Kind 21 played the Short into the surface; detach only clears the player's own one.
            19 -> {
                val player = first as ShortPlayer?
                val surface = second as Surface?
                if (player != null && surface != null) player.detach(surface)
            }
            // 13 (kind 10, the dock's coordinates): nothing here is known to need undoing.
            else -> Unit
        }
    }
}
