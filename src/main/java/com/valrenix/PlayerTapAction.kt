/*
 * Runs one of several tap actions on the player UI, chosen by kind, from a single callable object.
 * The two constructors pack differently typed arguments into the same untyped slots, and invoke
 * casts each slot back according to kind. Kind 0 gives long-press haptics, may record the held
 * item's window bounds into a HoldCapture, and then runs the long-click callback. Every other kind
 * stamps the touch time and tries toggleDrop, opening a sheet only when toggleDrop returns false.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize

/**
 * Kind 0: the long click of [PressScaleModifier]. Kinds 1 to 3: the player's quality, speed and
 * captions chips, which open their sheet unless the drop-down takes the tap.
 */
internal class PlayerTapAction private constructor(
    private val kind: Int,
    private val target: Any,
    private val flag: Boolean,
    private val timing: Any,
    private val anchors: Any,
    private val callback: Any,
    private val padding: Any,
    private val direction: Any,
) :
    () -> Unit {
    /**
     * Long-click form with kind 0: view goes to target, holdActive to flag, density to timing,
     * capture to anchors, and onLongClick to callback.
     */
    constructor(
        view: View,
        holdActive: Boolean,
        density: Density,
        capture: HoldCapture,
        onLongClick: () -> Unit,
        padding: PaddingValues,
        direction: LayoutDirection,
    ) : this(0, view, holdActive, density, capture, onLongClick, padding, direction)

    /**
     * Chip form: state goes to target, touchedAt to timing, dropState to callback, dropOffset to
     * padding and dropTarget to direction; the caller must pass a nonzero kind, because kind 0
     * would cast the PlayerState to View.
     */
    constructor(
        state: PlayerState,
        touchedAt: MutableLongState,
        anchors: Array<LayoutCoordinates>,
        flag: Boolean,
        dropState: MutableState<*>,
        dropOffset: MutableFloatState,
        dropTarget: MutableState<*>,
        kind: Int,
    ) : this(kind, state, flag, touchedAt, anchors, dropState, dropOffset, dropTarget)

    override fun invoke() {
        // Each branch casts the slots to the types its constructor stored, so kind and slot
        // contents must match or a ClassCastException is thrown.
        when (kind) {
            0 -> {
            (target as View).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            // With flag false only the haptic and the callback run, and no bounds are recorded.
            if (flag) {
                val values = padding as PaddingValues
                val layoutDirection = direction as LayoutDirection
                val density = timing as Density
                val capture = anchors as HoldCapture
                // The held item's bounds leave out its horizontal padding.
                capture.trimLeft = with(density) { values.calculateLeftPadding(layoutDirection).toPx() }
                capture.trimRight = with(density) { values.calculateRightPadding(layoutDirection).toPx() }
                // Nothing is recorded when the coordinates are null or no longer attached, but the
                // callback below still runs.
                capture.coordinates?.takeIf(LayoutCoordinates::isAttached)?.let {
                    // Window-space bounds, for example left 40 px and width 300 px, with 16 px
                    // trimmed from each side, give a left edge of 56 and a right edge of 324.
                    val rect = Rect(it.localToWindow(Offset.Zero), it.size.toSize())
                    val item = HeldItem(
                        Rect(rect.left + capture.trimLeft, rect.top, rect.right - capture.trimRight, rect.bottom),
                    )
                    // The same HeldItem goes to held and to capture.pending, and requests is
                    // incremented after pending is set.
                    held = item
                    recordedAt = System.nanoTime()
                    capture.pending = item
                    capture.requests++
                }
            }

                (callback as () -> Unit).invoke()

        }
        // Kind 1 is the speed chip, with DropKind.Speed at index 2.
        1 -> {
            touched(timing as MutableLongState)
            if (!(anchors as Array<LayoutCoordinates>).toggleDrop(
                    flag, callback as MutableState<*>, padding as MutableFloatState,
                    direction as MutableState<*>, DropKind.Speed, 2,
                )
            ) {
                (target as PlayerState).sheet = PlayerSheet.Speed
            }
        }
        2 -> {
            // Captions are turned on before the drop-down check, so they end up on whether the
            // drop-down or the sheet takes the tap.
            touched(timing as MutableLongState)
            (target as PlayerState).captions.turn(true)
            if (!(anchors as Array<LayoutCoordinates>).toggleDrop(
                    flag, callback as MutableState<*>, padding as MutableFloatState,
                    direction as MutableState<*>, DropKind.Captions, 3,
                )
            ) {
                // target is already smart-cast to PlayerState by the cast above.
                target.sheet = PlayerSheet.Captions
            }
        }
        else -> {
            // Every kind other than 0, 1 and 2 is the quality chip, with DropKind.Quality at index
            // 1.
            touched(timing as MutableLongState)
            if (!(anchors as Array<LayoutCoordinates>).toggleDrop(
                    flag, callback as MutableState<*>, padding as MutableFloatState,
                    direction as MutableState<*>, DropKind.Quality, 1,
                )
            ) {
                (target as PlayerState).sheet = PlayerSheet.Quality
            }
        }
    }
    }
}
