/*
 * Splits vertical drag deltas on the video stage between the player sheet and the pullUp offset.
 * The shared pulling flag ties the callbacks together. onPreScroll sets it when an upward drag
 * starts on a fully open dock. onPostScroll stays out while it is set. onPreFling clears it and
 * may go fullscreen. A sheet already holding a drag wins in every callback.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Nested-scroll hook for the video stage: an upward drag on the fully open dock lifts the stage
 * toward fullscreen, a downward drag moves the player sheet.
 */
internal class SheetDragConnection(
    private val sheetMotion: PlayerSheetMotion,
    private val pulling: MutableState<Boolean>,
    private val state: PlayerState,
    private val dock: PlayerDock,
    private val pullUp: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val pullDistance: Float,
    private val onFullscreenNow: MutableState<() -> Unit>,
    private val reducedNow: MutableState<Boolean>,
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Flings and purely horizontal moves pass through untouched.
        if (source != NestedScrollSource.Drag || available.y == 0f) return Offset.Zero
        // While the sheet holds the gesture, any pull in progress is dropped and the whole
        // vertical delta goes to the sheet.
        if (sheetMotion.holding) {
            pulling.value = false
            sheetMotion.drag(available.y)
            return Offset(0f, available.y)
        }
        // The dock counts as fully open from 0.999. Once pulling, any upward delta keeps lifting
        // without rechecking the dock or fullscreen.
        val lifting =
            (available.y < 0 && !state.fullscreen && dock.openFraction() >= 0.999f) ||
                (pulling.value && available.y < 0)
        return when {
            lifting -> {
                pulling.value = true
                val start = CoroutineStart.UNDISPATCHED
                scope.launch(start = start) {
                    // Upward deltas are negative, so subtracting grows the offset: 10 with y = -6
                    // becomes 16. The offset never drops below 0.
                    pullUp.snapTo((pullUp.value - available.y).coerceAtLeast(0f))
                }
                Offset(0f, available.y)
            }
            // Dragging down mid-pull cancels the lift, snaps the offset to 0 and hands the delta
            // to the sheet.
            pulling.value && available.y > 0 -> {
                pulling.value = false
                scope.launch(start = CoroutineStart.UNDISPATCHED) { pullUp.snapTo(0f) }
                sheetMotion.drag(available.y)
                Offset(0f, available.y)
            }
            else -> Offset.Zero
        }
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource):
        Offset = when {
        // Only leftover downward movement reaches the sheet here, because onPreScroll has already
        // consumed the holding and pulling cases.
        source != NestedScrollSource.Drag || !(available.y > 0f) -> Offset.Zero
        sheetMotion.holding || pulling.value -> Offset.Zero
        else -> {
            sheetMotion.drag(available.y)
            Offset(0f, available.y)
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (sheetMotion.holding) {
            sheetMotion.release(available.y)
            return available
        }
        if (!pulling.value) return Velocity.Zero
        val pulled = pullUp.value
        pulling.value = false
        // Fullscreen triggers on distance or on a fast upward fling. For example, pulled 50 with
        // pullDistance 120 still qualifies when y = -1600.
        if (pulled > pullDistance || available.y < -1400f) onFullscreenNow.value()
        // With reduced motion the offset jumps back to 0; otherwise it springs there.
        if (reducedNow.value) pullUp.snapTo(0f)
        else
            pullUp.animateTo(
                0f,
                spring(dampingRatio = 0.8f, stiffness = 500f),
            )
        // Returning the whole velocity stops the child from flinging as well.
        return available
    }
}
