/*
 * Function object with the (Composer?, Int) shape that calls IosMenuPopover again with every
 * argument it captured. The changed masks are stored with the arguments, so each call replays the
 * same flags.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.updateChangedFlags
import com.valrenix.backdrop.backdrops.SnapshotBackdrop

class IosMenuPopoverLambda(
    private val content: Any?,
    private val bounds: androidx.compose.ui.geometry.Rect,
    private val onDismiss: () -> Unit,
    private val backdrop: SnapshotBackdrop?,
    private val hazeState: dev.chrisbanes.haze.HazeState,
    private val isVisible: Boolean,
    private val isModal: Boolean,
    private val popupContent: @Composable () -> Unit,
    private val changed: Int,
    private val changed2: Int,
) : (androidx.compose.runtime.Composer?, Int) -> Unit {
    /**
     * changedParam is ignored; the stored masks are used in its place.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer?, changedParam: Int) {
        // Bit 0 of the first changed mask is set, and that mask goes through updateChangedFlags,
        // while the second mask is passed unchanged.
        com.valrenix.IosMenuPopover(
            content = content,
            bounds = bounds,
            onDismiss = onDismiss,
            backdrop = backdrop,
            hazeState = hazeState,
            isVisible = isVisible,
            isModal = isModal,
            popupContent = popupContent,
            composer = composer,
            updateChangedFlags(changed or 1),
            changed2
        )
    }
}
