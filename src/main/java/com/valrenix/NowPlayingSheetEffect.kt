package com.valrenix

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect

// The sheet motion effect: reacts to the player state and drives the player dock / motion accordingly.
class NowPlayingSheetEffect(
    private val player: PlayerState,
    private val dock: PlayerDock,
    private val motion: PlayerSheetMotion,
    private val reduced: Boolean,
    private val showNowPlaying: MutableState<Boolean>
) {
    /**
     * Exactly one branch runs per cycle. The collapse branch is the only one that leaves the
     * shared rect untouched.
     */
    suspend operator fun invoke() {
        val current = player.current
        // With nothing playing, every sheet flag and the dock geometry are reset and no motion
        // runs.
        if (current == null) {
            player.expanded = false
            showNowPlaying.value = false
            player.openingFromPage = false
            player.pendingPageOpen = false
            rect = null
            // No video means no player dock — drop any launch geometry so the flat dock isn't
            // reshaped or positioned as if a foreground dock were up.
            dock.launchFrom = null
            dock.launchRadiusPx = 0f
            return
        }
        val pending = player.pendingPageOpen
        // The pending flag is consumed on every run that has a video, so one page open is acted on
        // at most once, even when a later branch handles this cycle.
        player.pendingPageOpen = false
        // A close animation in flight is not "fully closed": a play request during it opens a
        // fresh page-opening window over the flat dock.
        val closing = motion.isClosing()
        // A pending open starts a new window only if the page is hidden or still closing.
        // Otherwise the later branches decide.
        if (pending && (!showNowPlaying.value || closing)) {
            // A press from a carousel card. The captured thumbnail rect becomes the growing
            // window's launch point. Paint the poster as the page's first frame until the
            // player has rendered one.
            player.openingFromPage = true
            if (!player.firstFrameRendered) player.coverWithPoster = true
            // Take the captured handoff geometry once and clear it.
            val captured = rect
            // With no captured rect, the dock opens with no origin and a zero radius.
            val launch: Pair<Rect, Float>? = if (captured == null) {
                null
            } else {
                val radius = radiusPx
                // The radius is read before the rect is cleared, so both come from the same
                // capture.
                rect = null
                Pair(captured, radius)
            }
            dock.launchFrom = launch?.first
            dock.launchRadiusPx = launch?.second ?: 0f
            // Reduced motion shows the page at once and undoes the launch geometry set just above.
            if (reduced) {
                showNowPlaying.value = true
                player.openingFromPage = false
                dock.launchFrom = null
                dock.launchRadiusPx = 0f
            } else {
                motion.open()
            }
        } else if (player.expanded && !showNowPlaying.value) {
            // Foreground playback from the flat dock: clear any handoff geometry before presenting.
            player.openingFromPage = false
            rect = null
            dock.launchFrom = null
            dock.launchRadiusPx = 0f
            if (reduced) {
                showNowPlaying.value = true
            } else {
                motion.open()
            }
        } else if (player.expanded && showNowPlaying.value && closing) {
            // New video opened over a closing page: present it fresh over a flat dock.
            player.openingFromPage = false
            rect = null
            dock.launchFrom = null
            dock.launchRadiusPx = 0f
            if (reduced) {
                showNowPlaying.value = true
            } else {
                motion.open()
            }
        } else if (!player.expanded && showNowPlaying.value && !motion.holding) {
            // Collapsed: drop out of the animated tree; reduced motion closes instantly.
            // Skipped while the motion is being held.
            if (reduced) showNowPlaying.value = false else motion.close()
        } else {
            // No requested motion for this effect cycle — still drop any handoff geometry so a
            // stale launch rect doesn't leak into the next open.
            rect = null
        }
    }
}
