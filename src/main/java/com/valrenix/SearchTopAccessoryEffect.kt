/*
 * When search results are not showing, starts a coroutine on the given scope that waits briefly,
 * then focuses the search field and shows the soft keyboard.
 */
package com.valrenix

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchTopAccessoryEffect(
    private val state: SearchState,
    private val scope: CoroutineScope,
    private val keyboard: SoftwareKeyboardController?,
    private val searchFocus: FocusRequester,
) : Function0<Unit> {
    override operator fun invoke() {
        if (!state.showingResults) {
            scope.launch {
                delay(80)
                // runCatching absorbs the exception requestFocus throws if the requester is not
                // yet attached, so the keyboard is still asked to show.
                runCatching { searchFocus.requestFocus() }
                keyboard?.show()
            }
        }
    }
}
