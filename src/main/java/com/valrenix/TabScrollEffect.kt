package com.valrenix

import androidx.compose.runtime.MutableState
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

// Tab-scroll effect: reacts to tab change and drives the floating tab bar nav scroll.
class TabScrollEffect(
    private val navScroll: FloatingTabBarScrollConnection,
    private val tab: MutableState<Tab>
) {
    suspend operator fun invoke() {
        // Only the Shorts tab calls changeInline here. Leaving Shorts makes no call.
        if (tab.value == Tab.Shorts) navScroll.changeInline(false)
    }
}
