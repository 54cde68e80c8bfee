package com.valrenix

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch

suspend fun syncShortsTab(
    player: PlayerState,
    shorts: ShortsState,
    tabState: MutableState<Tab>,
    resumeMainState: MutableState<Boolean>,
    shortsBackToState: MutableState<Tab?>,
    shortsListOnTabState: MutableState<Boolean>,
    shortsCoveringState: MutableState<Boolean>,
) {
    val tab = tabState.value
    if (tab == Tab.Shorts) {
        // Pause main on entry. The leave path only resumes if it was playing here.
        resumeMainState.value = resumeMainState.value || player.isPlaying
        player.controller?.pause()
        val hasMain = player.current != null
        // Entry setup runs once per activation; later Shorts passes skip it.
        if (!shorts.active) {
            shorts.active = true
            if (hasMain) {
                // With main media loaded, keep at most one short ahead, e.g. 3 becomes 1.
                shorts.maxAhead = minOf(shorts.maxAhead, 1)
                // Evict immediately rather than waiting for the maxAhead drop to
                // drain on the next tick.
                shorts.assigned.entries.forEach { (k, v) -> if (k > shorts.index + 1) v.unprepare() }
                if (shorts.active) shorts.tick()
            }
            shorts.markShown()
            if (shorts.items.isEmpty() && !shorts.loading) shorts.refresh()
            shorts.loop = shorts.scope.launch { shorts.run() }
        }
    } else if (shorts.active) {
        shortsBackToState.value = null
        shortsListOnTabState.value = false
        shortsCoveringState.value = false
        shorts.leave()
        if (resumeMainState.value) player.controller?.play()
        // Reset so the next entry records playback afresh.
        resumeMainState.value = false
    }
}
