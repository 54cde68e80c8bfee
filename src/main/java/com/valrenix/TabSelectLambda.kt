/*
 * Handles a tap on a tab bar item. It collapses the player, hides the overlay and drops the
 * navigation stack through dropStack. It then either switches to the tapped tab or, when the
 * current tab is tapped while already at its root, increments that tab's counter.
 */
package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class TabSelectLambda(
    private val playerState: PlayerState,
    private val navigator: AppNavigator,
    private val tabCounts: SnapshotStateMap<Tab, Int>,
    private val overlayVisible: MutableState<Boolean>,
    private val shortsOverStack: MutableState<Boolean>,
    private val returnToChannel: MutableState<Boolean>,
    private val shortsChannel: MutableState<String?>,
    private val selectedTab: MutableState<Tab>,
    private val previousTab: MutableState<Tab>,
) : ((Tab) -> Unit) {
    override fun invoke(tab: Tab) {
        playerState.expanded = false
        overlayVisible.value = false
        // Read before dropStack runs, so the counter reflects only a tap made while already at the
        // tab root.
        val empty = navigator.stack.isEmpty()
        dropStack(navigator, shortsOverStack, returnToChannel, shortsChannel)
        if (tab == selectedTab.value) {
            // Re-selecting the current tab at its root bumps its counter
            if (empty) tabCounts[tab] = (tabCounts[tab] ?: 0) + 1
        } else {
            // Records the tab that was active before Shorts. Tapping Shorts while already on
            // Shorts takes the other branch and leaves this value unchanged.
            if (tab == Tab.Shorts) previousTab.value = selectedTab.value
            selectedTab.value = tab
        }
    }
}
