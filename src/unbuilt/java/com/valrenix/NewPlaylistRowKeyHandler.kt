/*
 * Key handler for the new-playlist row. It captures the same values as the create action and
 * submits through newPlaylistRowCreate when Enter is pressed.
 */
package com.valrenix

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

private class NewPlaylistRowKeyHandler(
    private val focus: FocusManager,
    private val keyboard: SoftwareKeyboardController?,
    private val view: View,
    private val onCreate: Function2<String, Boolean, Unit>,
    private val titleState: MutableState<String>,
    private val privacyState: MutableState<Boolean>,
    private val openState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Enter (or numpad Enter) submits on key-down; both the down and the
        // up event are consumed.
        val k = keyEvent.key
        val isEnter = k == Key.Enter || k == Key.NumPadEnter
        if (isEnter) {
            // Only key-down submits, so one press creates a playlist once, not twice.
            if (keyEvent.type == KeyEventType.KeyDown) {
                newPlaylistRowCreate(
                    focus, keyboard, view, onCreate, titleState, privacyState, openState
                )
            }
            // Returning true for the key-up as well consumes the matching release, so it does not
            // travel on to other key handlers.
            return true
        }
        // All other keys return false and go on to the rest of the key handling.
        return false
    }

}
