/*
 * Callback that, each time it runs, writes its captured pair into the shared Compose state.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

class IosMenuSetValueLambda<Product>(
    private val pair: Pair<Product, String>,
    private val state: MutableState<Pair<Product, String>?>,
) : () -> Unit {
    override fun invoke() {
        state.value = pair
    }
}
