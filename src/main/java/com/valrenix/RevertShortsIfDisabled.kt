package com.valrenix

import androidx.compose.runtime.MutableState

suspend fun revertShortsIfDisabled(
    tab: MutableState<Tab>,
    shortsCovering: MutableState<Boolean>,
    shortsFrom: MutableState<Tab>,
) {
    // Leave the Shorts tab once Shorts gets disabled.
    if (!ShortsSetting.enabled && tab.value == Tab.Shorts) {
        // Clears covering, then returns to the tab Shorts was opened from.
        shortsCovering.value = false
        tab.value = shortsFrom.value
    }
}
