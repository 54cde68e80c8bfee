/*
 * Handles HTTP-status playback errors by re-extracting the failing video on the resolver executor
 * and swapping a fresh media source in at the same queue index. lastId, lastPositionMs and
 * lastAttemptMs stop endless retries. A live item gives up if the same id fails again within 15
 * seconds. A normal item gives up if it fails again less than 30 seconds past the previous
 * failure's position. Progress and failure are published through StreamRecovery.
 */
package com.valrenix

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.IOException
import java.util.concurrent.Executor

internal class StreamRecoverer(
    val player: ExoPlayer,
    val sources: YouTubeMediaSourceFactory,
    val resolver: Executor
) : Player.Listener {
    private val main = Handler(Looper.getMainLooper())
    private var lastId: String? = null
    private var lastPositionMs = 0L
    private var lastAttemptMs = 0L
    override fun onPlayerError(error: PlaybackException) {
        if (error.errorCode != PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) return
        val current = player.currentMediaItem ?: return
        val id = current.mediaId
        val dyingStream = player.isCurrentMediaItemLive
        val placeMs = player.currentPosition
        val now = SystemClock.elapsedRealtime()
        if (dyingStream) {

            // Unlike the non-live branch, this publishes the failure so that observers stop
            // showing recovery.
            if (id == lastId && now - lastAttemptMs < 15_000L) {
                Log.w("Yuno", "live stream refused again for $id; giving up")
                StreamRecovery.recovering = null
                StreamRecovery.failed = id to IOException("YouTube refused the stream")
                return
            }
        } else {
            // A failure at 95s after one at 70s gives up, since 95 < 70 + 30. A failure at 101s
            // retries.
            if (id == lastId && placeMs < lastPositionMs + 30_000L) {
                Log.w("Yuno", "stream refused again for $id at ${placeMs / 1000}s; giving up")
                return
            }
        }
        lastId = id
        lastPositionMs = placeMs
        lastAttemptMs = now
        Log.i(
            "Yuno",
            "stream refused for $id; re-extracting" +
                    if (dyingStream) " at the live edge" else " and resuming at ${placeMs / 1000}s"
        )
        StreamRecovery.failed = null
        StreamRecovery.recovering = id

        // Dropping the cached entry forces getOrLoad to extract again.
        StreamCache.entries -= id
        resolver.execute {
            val info = runCatching { BotCheck.retryingBlocking(id) { StreamCache.getOrLoad(id) } }
            main.post {
                StreamRecovery.recovering = null
                // Skips the swap if another item is now current or the error has cleared.
                if (player.currentMediaItem?.mediaId != id || player.playerError == null) return@post
                info.onSuccess {
                    // Live items restart at the default position rather than the saved place.
                    val resumeMs = if (dyingStream) C.TIME_UNSET else placeMs
                    val index = player.currentMediaItemIndex
                    // The new source is inserted after the old one before the old one is removed,
                    // so index then points at the replacement.
                    player.addMediaSources(index + 1, listOf(sources.createMediaSource(current)))
                    player.removeMediaItem(index)
                    player.seekTo(index, resumeMs)
                    player.prepare()
                }
                info.onFailure {
                    Log.w("Yuno", "re-extracting $id failed", it)
                    StreamRecovery.failed = id to it
                }
            }
        }
    }
}
