package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.delay

/**
 * Observes the player position and emits the three-line caption window to display.
 * Only writes [lines] when that window changes.
 */
internal suspend fun trackCaptionLines(
    state: PlayerState,
    pages: List<CaptionPage>?,
    cues: List<CaptionCue>,
    lines: MutableState<List<CaptionLine>>
) {
    // While paused, only re-check every sixth frame.
    var tick = 0
    // Waits one frame before the first position read.
    withFrameMillis { }
    while (true) {
        // Short-circuit: tick only advances while paused, so it checks at ticks 0, 6, 12 and so
        // on.
        if (state.isPlaying || (tick++ % 6) == 0) {
            // While playing, read the position straight from the controller
            val position = (if (state.isPlaying) state.controller?.currentPosition else null) ?: state.positionMs
            val window = if (pages != null) {
                // Binary search for the last page starting at or before the position.
                var low = 0
                // An empty page list gives high = -1, so found stays -1 and the window is empty.
                var high = pages.size - 1
                var found = -1
                while (low <= high) {
                    // An unsigned shift keeps the midpoint non-negative even if the sum overflows.
                    val middle = (low + high) ushr 1
                    if (pages[middle].startMs <= position) {
                        low = middle + 1
                        found = middle
                    } else {
                        high = middle - 1
                    }
                }
                // A position in a gap after the found page's end yields no lines.
                pages.getOrNull(found)
                    ?.takeIf { position < it.endMs }
                    ?.lines
                    .orEmpty().filterIsInstance<CaptionLine>()
            } else {
                val current = cueIndexAt(position, cues)
                if (current >= 0) {
                    buildList {
                        for (i in current downTo 0) {
                            // Looks back at most 8 cues. For example, current = 10 scans indexes
                            // 10 down to 3.
                            if (i <= current - 8) break
                            val cue = cues[i]
                            if (cue.endMs > position) {
                                // Inserting at the front keeps chronological order, so takeLast(3)
                                // keeps the latest three still-running cues.
                                add(0, cue)
                            }
                        }
                    }
                        .takeLast(3)
                        .map {
                            CaptionLine(it.text, it.sound)
                        }
                } else {
                    emptyList()
                }
            }

            // Equality check avoids state writes, and recompositions, when the window is
            // unchanged.
            if (window != lines.value) {
                lines.value = window
            }
        }
        // About a frame apart: a wait for every next frame would keep asking for frames without
        // end, which a device that runs frames on request (the test phone) never gets past.
        delay(16)
    }
}
