/*
 * A suspend effect body that requests focus from the given FocusRequester when it runs and does
 * not use its coroutine scope.
 */
package com.valrenix

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private class NewPlaylistRowFocusEffect(private val focusRequester: FocusRequester) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }

}
