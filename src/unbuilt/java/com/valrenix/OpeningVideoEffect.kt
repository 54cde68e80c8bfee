package com.valrenix

import androidx.compose.runtime.MutableState

// Opening video effect: consumes NewVideos.opening and opens the player on signal.

class OpeningVideoEffect(
    private val player: PlayerState,
    private val navigator: AppNavigator,
    private val shortsCovering: MutableState<Boolean>,
    private val shortsListOnTab: MutableState<Boolean>,
    private val shortsBackTo: MutableState<Tab?>,
    private val tab: MutableState<Tab>,
    private val shortsFrom: MutableState<Tab>
) {
    suspend operator fun invoke() {
        // Drop the Shorts page and play in front of whatever is behind it.
        val video = NewVideos.opening ?: return
        // Cleared before anything else, so a later run cannot open the same video again.
        NewVideos.opening = null
        dropStack(navigator, shortsCovering, shortsListOnTab, shortsBackTo)
        // When on Shorts, the tab returns to where Shorts was opened from before the player opens.
        if (tab.value == Tab.Shorts) tab.value = shortsFrom.value
        player.open(video, true)
    }
}
