/*
 * Exposes goBack as a no-argument callback, forwarding the held step state and view on every call.
 */
package com.valrenix

import android.view.View
import androidx.compose.runtime.MutableIntState

internal class GoBackAction(
    private val step: MutableIntState,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        goBack(step, view)
    }
}
