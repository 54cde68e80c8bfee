package com.valrenix

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import java.util.concurrent.Executors

/**
 * Reports watch time to YouTube while signed in.
 *
 * Each video gets a session, primed when the item starts. Played segments
 * are collected between pings and sent with the next one.
 *
 * Pings follow [PING_DELAYS_MS], and are only sent when there is something
 * to report or the session ends.
 */
@androidx.annotation.OptIn(androidx.media3.common.util.UnstableApi::class)
class WatchTimeReporter(
    internal val player: ExoPlayer,
) : Player.Listener {

    private val main = Handler(Looper.getMainLooper())
    private val io = Executors.newSingleThreadExecutor()

    init {
        // The background thread ends once the player is released.
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
                io.shutdown()
            }
        })
    }

    private var videoId: String? = null
    private var session: InnerTube.WatchSession? = null
    private var pings = 0
    // starts/ends: played segments (in seconds) not yet reported; startedAt:
    // when the current video started, for the elapsed-time parameter.
    private val starts = ArrayList<Double>()
    private val ends = ArrayList<Double>()
    internal var stretchFrom: Long? = null
    private var startedAt = 0L
    // While playing, the tick closes the current stretch at the position, starts a new one there,
    // sends, and reschedules itself.
    private val tick = Runnable {
        if (player.isPlaying) {
            val position = player.currentPosition
            endStretch(position)
            stretchFrom = position
            send(true, false)
            schedule()
        }
    }

    // Closes the current period at [position] (the timeline it ran up to).
    internal fun endStretch(position: Long) {
        val from = stretchFrom ?: return
        stretchFrom = null
        main.removeCallbacks(tick)
        // Spans of 250 ms or less are dropped: 1000 to 1200 ms is ignored, while 1000 to 5000 ms
        // becomes 1.0 to 5.0 s.
        if (position > from + 250) {
            starts += from / 1000.0
            ends += position / 1000.0
        }
    }

    /** Flush the current span as a final ping and disarm. */
    fun finish() {
        main.removeCallbacks(tick)
        // After a transition, currentPosition belongs to the new item, so the open span is dropped
        // instead of closed.
        if (stretchFrom != null && player.currentMediaItem?.mediaId == videoId) {
            endStretch(player.currentPosition)
        }
        stretchFrom = null
        send(ended = false, final = true)
        videoId = null
        session = null
        starts.clear()
        ends.clear()
        pings = 0
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (videoId == null || !Account.signedIn) return
        if (isPlaying) {
            stretchFrom = player.currentPosition
            schedule()
        } else {
            endStretch(player.currentPosition)
            send(ended = false, final = false)
        }
    }

    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        val id = item?.mediaId?.takeIf { it.isNotBlank() }
        if (id == videoId) return
        // This flushes the previous video while videoId still names it.
        finish()
        videoId = id
        if (id == null || !Account.signedIn) return
        startedAt = SystemClock.elapsedRealtime()
        if (player.isPlaying) {
            stretchFrom = player.currentPosition
            schedule()
        }
        io.execute {
            val primed = runCatching { InnerTube.startWatch(id) }.getOrNull() ?: return@execute
            // The session is set on the main thread, which is where send reads it. Until it is
            // set, send returns early and segments accumulate.
            main.post { if (videoId == id) session = primed }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        if (stretchFrom == null) return // paused
        endStretch(oldPosition.positionMs)
        // A seek within the same item opens a new span. An item change leaves it closed for
        // onMediaItemTransition.
        if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex && player.isPlaying) {
            stretchFrom = newPosition.positionMs
        }
    }

    internal fun schedule() {
        main.removeCallbacks(tick)
        val delays = PING_DELAYS_MS
        // The first three pings wait 10 s; every later one waits 40 s.
        main.postDelayed(tick, delays.getOrElse(pings) { delays.last() })
    }

    internal fun send(ended: Boolean, final: Boolean) {
        val s = session ?: return
        // pings is not incremented here, so the next delay is unchanged.
        if (starts.isEmpty() && !final) return // idle period: stay quiet, stay armed
        pings++
        val cpn = s.videoId
        // Position and clock are read here, not on the io thread.
        val position = player.currentPosition
        val clock = (SystemClock.elapsedRealtime() - startedAt) / 1000.0
        // Copies are needed because the lists are cleared before the io task reads them.
        val stStart = starts.toList()
        val stEnd = ends.toList()
        starts.clear()
        ends.clear()
        io.execute {
            runCatching { InnerTube.pingWatchtime(s, position / 1000.0, stStart, stEnd, ended, clock, final) }
                .onFailure { Log.w("Yuno", "watch time for $cpn", it) }
        }
    }

    private companion object {
        /** Delay before each ping, indexed by the number of pings sent; the
         *  last entry is reused once the list runs out. */
        val PING_DELAYS_MS = arrayListOf(10_000L, 10_000L, 10_000L, 40_000L)
    }
}
