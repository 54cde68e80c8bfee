/*
 * Bundles the new-playlist row's focus manager, keyboard, view, create callback and three state
 * holders into a no-argument function. Calling it runs newPlaylistRowCreate with them, so it can
 * be passed wherever a plain action is expected.
 */
package com.valrenix

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class NewPlaylistRowCreateAction(
    private val focus: FocusManager,
    private val keyboard: SoftwareKeyboardController?,
    private val view: View,
    private val onCreate: Function2<String, Boolean, Unit>,
    private val titleState: MutableState<String>,
    private val privacyState: MutableState<Boolean>,
    private val openState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        newPlaylistRowCreate(focus, keyboard, view, onCreate, titleState, privacyState, openState)
    }

}
