/*
 * Writes the captured Long into the nullable MutableState, replacing any earlier value, each time
 * it is invoked.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

class PlayerUiSyntheticLambda44(private val value: Long, private val state: MutableState<Long?>) : () -> Unit {
    override fun invoke() {
        state.value = value
    }
}
