package com.valrenix

import androidx.compose.runtime.DisposableEffectResult

/** Frees this page's per-video resources when the pager disposes it. */
internal class ShortPageDisposeResult(
    private val shorts: ShortsState,
    private val page: Int,
) : DisposableEffectResult {
    /**
     * Drops this page's entries from each per-page map, including its sampled bitmaps.
     */
    override fun dispose() {
        shorts.videoRects.remove(page)
        shorts.glassFrames.remove(page)
        shorts.samples.remove(page)
        shorts.sampledAt.remove(page)
    }
}
