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

class SponsorSkipper(val player: ExoPlayer) : Player.Listener {
    val main = Handler(Looper.getMainLooper())
    val io = Executors.newSingleThreadExecutor()

    init {
        // The background thread ends once the player is released.
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
                io.shutdown()
            }
        })
    }

    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        // Null or blank ids return before any lookup, so such items never get skip messages.
        val id = item?.mediaId?.takeIf { it.isNotBlank() } ?: return
        // The segment lookup runs on the single background thread. Scheduling is posted back to
        // the main thread, and a null result schedules nothing.
        io.execute { SponsorBlock.segmentsFor(id)?.let { segments -> main.post { schedule(segments, id) } } }
    }

    // One player message per segment, delivered on the main thread when playback reaches its start.
    private fun schedule(segments: List<SponsorBlock.Segment>, id: String) {
        for (s in segments) {
            player.createMessage { _, _ -> fire(s, id) }
                .setLooper(main.looper)
                .setPosition(s.startMs)
                .send()
        }
    }

    // Fades the volume out, jumps past the segment and fades back in, without pausing playback.
    private fun fire(s: SponsorBlock.Segment, id: String) {
        if (!SponsorBlock.enabled) return
        if ((SponsorBlock.actions[s.category] ?: s.category.defaultAction) != SponsorBlock.Action.Auto) return
        val pos = player.currentPosition
        // Skips when under 500 ms of the segment is left, or when another item is now playing.
        if (pos > s.endMs - 500 || player.currentMediaItem?.mediaId != id) return
        Log.i("Yuno", "SponsorBlock: skipping ${s.category.key} ${s.startMs}-${s.endMs} in $id")
        ramp(1f, 0f, 300L) {
            // Checks the item again because it may have changed during the 300 ms fade.
            if (player.currentMediaItem?.mediaId == id) player.seekTo(s.endMs)
            // The player's "Skipped … Undo" note shows this skip for the undo window.
            if (player.currentMediaItem?.mediaId == id) SponsorBlock.lastSkip = SponsorBlock.Skip(id, s)
            ramp(0f, 1f, 350L) {}
        }
    }

    /** Moves the player volume from [from] to [to] over [durationMs] on the main thread, then runs [then]. */
    private fun ramp(from: Float, to: Float, durationMs: Long, then: () -> Unit) {
        val start = SystemClock.uptimeMillis()
        val step = object : Runnable {
            override fun run() {
                // The fraction is clamped so the last step lands exactly on `to`. For example, 150
                // ms into a 300 ms ramp gives p = 0.5 and volume 0.5.
                val p = ((SystemClock.uptimeMillis() - start) / durationMs.toFloat()).coerceIn(0f, 1f)
                player.volume = from + (to - from) * p
                if (p < 1f) main.postDelayed(this, 16) else then()
            }
        }
        main.post(step)
    }
}
