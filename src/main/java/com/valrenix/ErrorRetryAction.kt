package com.valrenix

/**
 * Retry after a playback error: drops the cached stream of the current video and
 * opens it again.
 */
class ErrorRetryAction(private val player: PlayerState) : () -> kotlin.Unit {
    override fun invoke() {
        val v = player.current
        if (v != null) {
            // The cache entry goes first, so reopening does not find the failed stream.
            StreamCache.entries.remove(v.id)
            player.current = null
            player.open(v, true)
        }
    }
}
