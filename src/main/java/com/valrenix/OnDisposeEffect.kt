package com.valrenix

import android.view.View
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * The `onDispose` blocks of several disposable effects; [classId] picks the one that runs on
 * [rootView]. The ids R8 had merged in from androidx and ML Kit (back callback, shared
 * transitions, lazy layout, text selection, dialogs and popups, saveable registry, activity
 * result launcher, DialogFragment) are library code and are left out; their ids stay reserved.
 */
class OnDisposeEffect(
    private val rootView: Any,
    private val classId: Int,
) : DisposableEffectResult {
    /**
     * Runs the one branch picked by classId. rootView must have the type that branch casts to, or
     * a ClassCastException is thrown. Any id not in the companion, negative or 18 and up, falls to
     * the SearchState branch.
     */
    override fun dispose() {
        when (classId) {
            CLASS_ID_HOLD_RELEASE -> (rootView as View).keepScreenOn = false
            CLASS_ID_PRESS_RELEASE -> {
                val state = rootView as MutableState<PressInteraction.Press?>
                // Writes null only while a press is held, so an already empty state gets no extra
                // snapshot write.
                state.value?.let { state.value = null }
            }
            CLASS_ID_CLOSE_TRANSCRIPT -> {
                val state = rootView as CaptionsState
                state.transcriptOpen = false
                // Reloads after the flag changes so the reload sees the transcript closed.
                state.reload()
            }
            CLASS_ID_RESET_BRIGHTNESS -> {
                val window = (rootView as FullscreenSliders).window
                // Without a window, nothing is reset.
                if (window != null) {
                    // The attributes are assigned back to the window, because editing the returned
                    // object alone does not apply the change.
                    val attributes = window.attributes
                    // Back to the system brightness.
                    attributes.screenBrightness = -1f
                    window.attributes = attributes
                }
            }
            CLASS_ID_DOCK_DETACH -> (rootView as PlayerDock).attached = false
            else -> (rootView as SearchState).fieldFocused = false
        }
    }

    /**
     * Ids must stay distinct. An id missing here lands in the else branch of dispose.
     */
    internal companion object {
        const val CLASS_ID_HOLD_RELEASE = 0
        const val CLASS_ID_POST_NOTIFICATIONS = 1
        const val CLASS_ID_BACK_CANCEL = 2
        const val CLASS_ID_OBSERVER_LIFECYCLE = 3
        const val CLASS_ID_CACHED_CONTENT = 4
        const val CLASS_ID_RELEASE = 5
        const val CLASS_ID_NONE = 6
        const val CLASS_ID_HIDE_SELECTION_TOOLBAR = 7
        const val CLASS_ID_PRESS_RELEASE = 8
        const val CLASS_ID_DESELECT = 9
        const val CLASS_ID_DISMISS = 10
        const val CLASS_ID_DISPOSE_SAVEABLE_STATE_REGISTRY_RESTORED_VALUES_PROVIDER = 11
        const val CLASS_ID_DIALOG_DISMISS = 12
        const val CLASS_ID_POPUP_DISMISS = 13
        const val CLASS_ID_CLOSE_TRANSCRIPT = 14
        const val CLASS_ID_SHOW = 15
        const val CLASS_ID_RESET_BRIGHTNESS = 16
        const val CLASS_ID_DOCK_DETACH = 17
    }
}
