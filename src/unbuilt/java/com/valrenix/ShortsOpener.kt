/*
 * Wraps openShorts as a (ShortsList) -> Unit callback that carries the navigator, Shorts state and
 * tab state holders it needs.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

// openShorts function reference.
class ShortsOpener(
    private val navigator: AppNavigator,
    private val shorts: ShortsState,
    private val shortsBackTo: MutableState<Tab?>,
    private val tab: MutableState<Tab>,
    private val shortsCovering: MutableState<Boolean>,
    private val shortsListOnTab: MutableState<Boolean>,
    private val shortsFrom: MutableState<Tab>
) : (ShortsList) -> Unit {
    /**
     * Passes the MutableState holders themselves, not snapshots of their values, plus the chosen
     * list.
     */
    override operator fun invoke(list: ShortsList) = openShorts(navigator, shorts, shortsBackTo, tab, shortsCovering, shortsListOnTab, shortsFrom, list)
}
