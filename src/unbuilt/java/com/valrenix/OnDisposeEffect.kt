/*
 * Runs cleanup for many different disposable effects from a single DisposableEffectResult type.
 * The creator passes the object to clean up as rootView and a classId from the companion. dispose
 * casts rootView to the type that matches that id and runs that type's teardown. If an id is
 * paired with an object of the wrong type, the cast throws. Any id outside 0 to 17 falls through
 * to clearing SearchState.fieldFocused.
 */
package com.valrenix

import android.view.View
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.`BackHandlerKt$BackHandler$backCallback$1$1`
import androidx.compose.animation.SharedTransitionScopeImpl
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import androidx.compose.ui.window.DialogWrapper
import androidx.compose.ui.window.PopupLayout
import androidx.fragment.app.`DialogFragment$4`
import androidx.lifecycle.Lifecycle
import com.google.android.gms.internal.mlkit_common.zzqd

/**
 * The `onDispose` blocks of several disposable effects; [classId] picks the one that runs on
 * [rootView].
 */
class OnDisposeEffect(
    private val rootView: Any,
    private val classId: Int,
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            // Clears the view's keep-screen-on flag, which lets the screen turn off again.
            CLASS_ID_HOLD_RELEASE -> (rootView as View).keepScreenOn = false
            CLASS_ID_POST_NOTIFICATIONS -> {
                val launcher = (rootView as ActivityResultLauncherHolder).launcher
                // A missing launcher throws IllegalStateException with this message instead of
                // reaching unregister.
                checkNotNull(launcher) { "Launcher has not been initialized" }
                launcher.unregister()
            }
            CLASS_ID_BACK_CANCEL -> {
                // Cancels every cancellable registered on the callback.
                for (cancellable in (rootView as `BackHandlerKt$BackHandler$backCallback$1$1`).cancellables) {
                    cancellable.cancel()
                }
            }
            CLASS_ID_OBSERVER_LIFECYCLE -> {
                val scope = rootView as SharedTransitionScopeImpl
                // The scope's observer records are cleared before the scope is flagged as
                // disposed.
                SharedTransitionScopeImpl.SharedTransitionObserver.clear(scope)
                scope.disposed = true
            }
            // Dropping the cached content means the item's content must be created again if it is
            // needed later.
            CLASS_ID_CACHED_CONTENT -> (rootView as LazyLayoutItemContentFactory.CachedItemContent)._content = null
            CLASS_ID_RELEASE -> (rootView as LazyLayoutPrefetchState).prefetchHandleProvider = null
            CLASS_ID_NONE -> (rootView as LazyLayoutPinnableItem).isDisposed = true
            CLASS_ID_HIDE_SELECTION_TOOLBAR -> (rootView as TextFieldSelectionManager).hideSelectionToolbar()
            CLASS_ID_PRESS_RELEASE -> {
                val state = rootView as MutableState<PressInteraction.Press?>
                // Writes null only when a press is stored, so an empty state gets no extra write.
                state.value?.let { state.value = null }
            }
            CLASS_ID_DESELECT -> {
                val manager = rootView as SelectionManager
                // The manager is released first and its focus flag is cleared afterwards.
                manager.onRelease()
                manager.hasFocus = false
            }
            CLASS_ID_DISMISS -> {
                val wrapper = rootView as ModalBottomSheetDialogWrapper
                // The dialog is dismissed before its layout's composition is disposed.
                wrapper.dismiss()
                wrapper.dialogLayout.disposeComposition()
            }
            CLASS_ID_DISPOSE_SAVEABLE_STATE_REGISTRY_RESTORED_VALUES_PROVIDER -> (rootView as DisposableSaveableStateRegistry).onDispose()
            CLASS_ID_DIALOG_DISMISS -> {
                val wrapper = rootView as DialogWrapper
                wrapper.dismiss()
                wrapper.dialogLayout.disposeComposition()
            }
            CLASS_ID_POPUP_DISMISS -> {
                val layout = rootView as PopupLayout
                // The composition is disposed before the view is removed, and removeViewImmediate
                // takes the popup out of the window manager at once.
                layout.disposeComposition()
                Lifecycle.set(layout, null)
                layout.windowManager.removeViewImmediate(layout)
            }
            CLASS_ID_CLOSE_TRANSCRIPT -> {
                val state = rootView as CaptionsState
                // The transcript flag is cleared before reload, so reload runs with the transcript
                // marked closed.
                state.transcriptOpen = false
                state.reload()
            }
            CLASS_ID_SHOW -> ((rootView as `DialogFragment$4`).`this$0` as zzqd).show()
            CLASS_ID_RESET_BRIGHTNESS -> {
                val window = (rootView as FullscreenSliders).window
                // With no window, nothing is reset.
                if (window != null) {
                    val attributes = window.attributes
                    // Back to the system brightness.
                    attributes.screenBrightness = -1f
                    // The edited attributes are assigned back to the window, which applies the
                    // brightness change.
                    window.attributes = attributes
                }
            }
            CLASS_ID_DOCK_DETACH -> (rootView as PlayerDock).attached = false
            else -> (rootView as SearchState).fieldFocused = false
        }
    }

    /**
     * Ids run from 0 to 17 without gaps, each one picking a single branch of dispose.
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
