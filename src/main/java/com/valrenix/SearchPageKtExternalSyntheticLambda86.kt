package com.valrenix

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

/** Composable content lambdas of the search page, selected by [classId]. */
internal class SearchPageKtExternalSyntheticLambda86(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        // Any classId other than 0 and 1 takes the last branch.
        when (classId) {
            // The confirm button: closes the dialog, then saves an empty search history.
            0 -> composeWith(p1, p2) {
                val buttonState = state
                // The click handler is rebuilt only when the state object changes, so the button
                // keeps one lambda across recompositions.
                val onClick = remember(buttonState) { PlayerUiSyntheticLambda34(buttonState, 25) }
                TextButton({ onClick() }) { Text(stringResource(R.string.ui_search_clear)) }
            }

            // Renders the composable content currently held by the state.
            1 -> composeWith(p1, p2) {
                (state.value as @Composable () -> Unit)()
            }

            // The dismiss button: differs from branch 0 only in the number passed with the state
            // (it only closes the dialog) and in the button content.
            else -> composeWith(p1, p2) {
                val buttonState2 = state
                val onClick = remember(buttonState2) { PlayerUiSyntheticLambda34(buttonState2, 26) }
                TextButton({ onClick() }) { Text(stringResource(R.string.ui_cancel)) }
            }
        }
    }
}
